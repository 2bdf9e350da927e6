/*
 * Stand-in for one of android.support.v4.app.FragmentPagerAdapter / FragmentStatePagerAdapter under
 * its ProGuard name w (which one is not decidable): the FragmentPagerAdapter stand-in does the work.
 */
package android.support.v4.app;

public class w extends FragmentPagerAdapter {

	public w(FragmentManager fm) {
		super(fm);
	}
}
