/*
 * Stand-in for android.a.a.a, the app's bundled copy of the hidden framework interface
 * android.content.pm.IPackageDataObserver under its ProGuard name; it is that interface.
 */
package android.a.a;

import android.content.pm.IPackageDataObserver;

public interface a extends IPackageDataObserver {
}
