package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Updates a row's open or install label when a package is added or removed. The fragment is read
 * through a weak reference, and the broadcast is ignored once it has been collected.
 */
public final class PackageChangeReceiver2 extends BroadcastReceiver {
	private AppGameFragment3 owner;

	private final WeakReference fragmentRef;

	public PackageChangeReceiver2(AppGameFragment3 paramAppGameFragment3,
			Fragment paramFragment) {
		this.owner = paramAppGameFragment3;
		this.fragmentRef = new WeakReference(paramFragment);
	}

	@Override
	public final void onReceive(Context paramContext, Intent paramIntent) {
		AppGameFragment3 localAppGameFragment3 = (AppGameFragment3) this.fragmentRef
				.get();
		if (localAppGameFragment3 != null) {
			String str2 = paramIntent.getDataString();
			// "package:" is 8 characters, so "package:com.example.game" becomes
			// "com.example.game".
			if (str2.contains("package:"))
				str2 = str2.substring(8);
			// This is null when the package was never shown in the list. The label is then left
			// alone, but the list is still refreshed.
			String str1 = (String) localAppGameFragment3.packageToKey
					.get(str2);
			if (paramIntent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				if ((localAppGameFragment3.holdersByKey != null)
						&& (localAppGameFragment3.holdersByKey
								.get(str1) != null)) {
					((DetailViews) localAppGameFragment3.holdersByKey
							.get(str1)).categoryView.setText("打开");
					((DetailViews) localAppGameFragment3.holdersByKey
							.get(str1)).categoryView.setVisibility(View.VISIBLE);
				}
				this.owner.refreshList(localAppGameFragment3);
			}
			if (paramIntent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				if ((localAppGameFragment3.holdersByKey != null)
						&& (localAppGameFragment3.holdersByKey
								.get(str1) != null))
					((DetailViews) localAppGameFragment3.holdersByKey
							.get(str1)).categoryView.setText("安装");
				this.owner.refreshList(localAppGameFragment3);
			}
		}
	}
}
