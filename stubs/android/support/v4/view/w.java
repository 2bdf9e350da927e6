/*
 * Stand-in for android.support.v4.view.PagerAdapter under its ProGuard name w, as ViewPager calls
 * it: b() = getCount, a(View, int) = instantiateItem, b(View, int) = destroyItem without its dropped
 * Object (destroyItem(View, int, Object) hands it back), a(View, Object) = isViewFromObject,
 * b(int) = getPageTitle. The plain getCount serves adapters written with plain names.
 */
package android.support.v4.view;

import android.view.View;

public abstract class w {

	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	/** getCount */
	public int b() {
		return getCount();
	}

	public int getCount() {
		return 0;
	}

	/** instantiateItem */
	public Object a(View container, int position) {
		throw new UnsupportedOperationException("instantiateItem not written");
	}

	/** destroyItem */
	public void b(View container, int position) {
	}

	public void destroyItem(View container, int position, Object object) {
		b(container, position);
	}

	/** isViewFromObject */
	public abstract boolean a(View view, Object object);

	/** getPageTitle */
	public CharSequence b(int position) {
		return null;
	}

	public int getItemPosition(Object object) {
		return POSITION_UNCHANGED;
	}

	public void startUpdate(View container) {
	}

	public void setPrimaryItem(View container, int position, Object object) {
	}

	public void finishUpdate(View container) {
	}
}
