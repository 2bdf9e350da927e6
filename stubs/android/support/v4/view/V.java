/*
 * Stand-in for android.support.v4.view.ViewPager.OnPageChangeListener under its ProGuard name V:
 * a(int) = onPageSelected, a(int, float, int) = onPageScrolled, b(int) = onPageScrollStateChanged.
 * The plain methods hand on to these, so ViewPager calls every listener the same way.
 */
package android.support.v4.view;

public interface V extends ViewPager.OnPageChangeListener {

	void a(int position);

	void a(int position, float positionOffset, int positionOffsetPixels);

	void b(int state);

	@Override
	default void onPageSelected(int position) {
		a(position);
	}

	@Override
	default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		a(position, positionOffset, positionOffsetPixels);
	}

	@Override
	default void onPageScrollStateChanged(int state) {
		b(state);
	}
}
