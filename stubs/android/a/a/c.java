/*
 * Stand-in for android.a.a.c, the app's bundled copy of the hidden framework interface
 * android.content.pm.IPackageStatsObserver under its ProGuard name; it is that interface.
 */
package android.a.a;

import android.content.pm.IPackageStatsObserver;

public interface c extends IPackageStatsObserver {
}
