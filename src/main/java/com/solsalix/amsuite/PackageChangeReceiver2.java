/*
 * Updates game rows when a package is installed or removed. It holds the fragment through a weak
 * reference, so it does nothing once that fragment has been collected. The package name from the
 * intent data is mapped to an app id through packageToKey. The row found in holdersByKey then gets
 * its label set to "打开" on install or "安装" on removal, and the list is redrawn.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

public final class PackageChangeReceiver2 extends BroadcastReceiver {
	private AppGameFragment3 owner;

	private final WeakReference fragmentRef;

	public PackageChangeReceiver2(AppGameFragment3 owner,
			Fragment fragment) {
		this.owner = owner;
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppGameFragment3 fragment = (AppGameFragment3) this.fragmentRef
				.get();
		if (fragment != null) {
			String str2 = intent.getDataString();
			// Strips the 8-character "package:" prefix; for example, "package:a.b" becomes "a.b".
			if (str2.contains("package:"))
				str2 = str2.substring(8);
			String str1 = (String) fragment.packageToKey
					.get(str2);
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				if ((fragment.holdersByKey != null)
						&& (fragment.holdersByKey
								.get(str1) != null)) {
					((DetailViews) fragment.holdersByKey
							.get(str1)).categoryView.setText("打开");
					((DetailViews) fragment.holdersByKey
							.get(str1)).categoryView.setVisibility(View.VISIBLE);
				}
				this.owner.refreshList(fragment);
			}
			if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				if ((fragment.holdersByKey != null)
						&& (fragment.holdersByKey
								.get(str1) != null))
					((DetailViews) fragment.holdersByKey
							.get(str1)).categoryView.setText("安装");
				this.owner.refreshList(fragment);
			}
		}
	}
}
