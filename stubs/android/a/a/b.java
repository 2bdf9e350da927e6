/*
 * Stand-in for android.a.a.b, the app's bundled copy of android.content.pm.IPackageDataObserver.Stub
 * under its ProGuard name: a real binder stub of the hidden framework interface, so the package
 * manager can call it back. a() is onRemoveCompleted without the parameters ProGuard dropped.
 */
package android.a.a;

import android.content.pm.IPackageDataObserver;

public abstract class b extends IPackageDataObserver.Stub implements a {

	@Override
	public void onRemoveCompleted(String packageName, boolean succeeded) {
		a();
	}

	/** onRemoveCompleted */
	public abstract void a();
}
