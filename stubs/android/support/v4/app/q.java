/*
 * Stand-in for android.support.v4.app.FragmentManager under its ProGuard name q, handing on to the
 * framework android.app.FragmentManager.
 */
package android.support.v4.app;

public class q extends FragmentManager {

	q(android.app.FragmentManager fm) {
		super(fm);
	}

	/** beginTransaction */
	public B a() {
		return new B(fm.beginTransaction());
	}

	/** findFragmentByTag */
	public Fragment a(String tag) {
		android.app.Fragment found = fm.findFragmentByTag(tag);
		return found instanceof FragmentHost ? ((FragmentHost) found).owner : null;
	}
}
