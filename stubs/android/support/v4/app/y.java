/*
 * Stand-in for one of android.support.v4.app.FragmentPagerAdapter / FragmentStatePagerAdapter under
 * its ProGuard name y (which one is not decidable): the FragmentPagerAdapter stand-in does the work.
 */
package android.support.v4.app;

public class y extends FragmentPagerAdapter {

	public y(FragmentManager fm) {
		super(fm);
	}
}
