/*
 * Keeps an UninstallFragment's app list in step with package install and removal broadcasts. An
 * install reloads the list through loadUserApps; a removal drops matching entries. Both paths hand
 * the list to the adapter and refresh it.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.b.a;

import com.solsalix.amsuite.widget.AppContext;

import java.lang.ref.WeakReference;

/**
 * 应用安装卸载监听
 */
public final class PackageChangeReceiver8 extends BroadcastReceiver {

	/**
	 * Weak, so the receiver does not keep the fragment alive; broadcasts after it is collected are
	 * ignored.
	 */
	private final WeakReference ownerRef;

	public PackageChangeReceiver8(UninstallFragment owner) {
		ownerRef = new WeakReference(owner);
		AppContext.getInstance();
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		UninstallFragment f = (UninstallFragment) ownerRef.get();
		if (f != null) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
				String packageName = intent.getDataString();
				f.loadUserApps(f.c());
				// A first load that found no apps left the list without its adapter.
				if (f.listView.getAdapter() == null) {
					f.refreshHandler.sendEmptyMessage(1);
				}
				f.adapter.setItems(f.appList);
				f.adapter.notifyDataSetChanged();
			}
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				String packageName = intent.getData().getSchemeSpecificPart();
				// Walks backwards so removing index i does not shift entries still to be checked.
				for (int i = f.appList.size() - 1; i >= 0; i--) {
					if (((a) f.appList.get(i)).a.equals(packageName)) {
						f.appList.remove(i);
					}
				}
				f.adapter.setItems(f.appList);
				f.adapter.notifyDataSetChanged();
			}

		}
	}
}
