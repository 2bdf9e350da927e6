/*
 * Stand-in for android.support.v4.app.FragmentTransaction under its ProGuard name B, handing on to
 * the framework android.app.FragmentTransaction (support fragments go in as their FragmentHost).
 */
package android.support.v4.app;

import android.app.FragmentTransaction;

public class B {

	private final FragmentTransaction tx;

	B(FragmentTransaction tx) {
		this.tx = tx;
	}

	/** setTransition */
	public B a(int transit) {
		tx.setTransition(transit);
		return this;
	}

	/** add(containerViewId, fragment, tag) */
	public B a(int containerViewId, Fragment fragment, String tag) {
		tx.add(containerViewId, fragment.host, tag);
		return this;
	}

	/** hide */
	public B b(Fragment fragment) {
		tx.hide(fragment.host);
		return this;
	}

	/** show */
	public B c(Fragment fragment) {
		tx.show(fragment.host);
		return this;
	}

	/** commit */
	public int a() {
		return tx.commit();
	}

	/** commitAllowingStateLoss */
	public int b() {
		return tx.commitAllowingStateLoss();
	}
}
