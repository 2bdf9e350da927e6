/*
 * Stand-in for android.a.a.d, the app's bundled copy of android.content.pm.IPackageStatsObserver.Stub
 * under its ProGuard name: a real binder stub of the hidden framework interface, so the package
 * manager can call it back. a(PackageStats) is onGetStatsCompleted without its dropped boolean.
 */
package android.a.a;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;

public abstract class d extends IPackageStatsObserver.Stub implements c {

	@Override
	public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
		a(stats);
	}

	/** onGetStatsCompleted */
	public abstract void a(PackageStats stats);
}
