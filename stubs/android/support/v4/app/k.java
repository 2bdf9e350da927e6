/*
 * Stand-in for android.support.v4.app.FragmentActivity under its ProGuard name k. It is a framework
 * Activity; c() (getSupportFragmentManager) wraps the framework FragmentManager.
 */
package android.support.v4.app;

import android.app.Activity;

public class k extends Activity {

	/** getSupportFragmentManager */
	public q c() {
		return new q(getFragmentManager());
	}
}
