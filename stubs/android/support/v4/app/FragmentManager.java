/*
 * Stand-in for android.support.v4.app.FragmentManager under its plain name (used as a type only):
 * it wraps the framework android.app.FragmentManager. The ProGuard-named q adds the called members.
 */
package android.support.v4.app;

public abstract class FragmentManager {

	final android.app.FragmentManager fm;

	FragmentManager(android.app.FragmentManager fm) {
		this.fm = fm;
	}
}
