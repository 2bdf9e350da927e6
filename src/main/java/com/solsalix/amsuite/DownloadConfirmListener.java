/*
 * Confirm-button callback for the download dialog: it starts SuiteDSuiteService, passing the app
 * manager's download URL as the durl extra when one is set, then dismisses the dialog.
 */
package com.solsalix.amsuite;

import android.content.Intent;

import com.solsalix.amsuite.bgo.SuiteDSuiteService;
import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

final class DownloadConfirmListener implements CommonCallback {
	private MyAppsFragment fragment;

	DownloadConfirmListener(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onAction(CommonDialog dialog) {
		String url = this.fragment.appManager.getDownloadUrl();
		// A null or empty URL starts the service with no extra.
		if (url == null || url.length() <= 0) {
			Intent install = new Intent(this.fragment.context, SuiteDSuiteService.class);
			this.fragment.context.startService(install);
		} else {
			Intent install = new Intent(this.fragment.context, SuiteDSuiteService.class);
			install.putExtra("durl", url);
			this.fragment.context.startService(install);
		}
		dialog.dismiss();
	}
}
