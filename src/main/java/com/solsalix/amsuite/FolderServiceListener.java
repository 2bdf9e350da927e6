/*
 * Dialog callback that starts SuiteDSuiteService and then dismisses the dialog.
 */
package com.solsalix.amsuite;

import android.content.Intent;

import com.solsalix.amsuite.bgo.SuiteDSuiteService;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

/**
 * Starts the suite download service, passing the download url when there is one.
 */
final class FolderServiceListener implements CommonCallback {
	private FolderActivity folderActivity;
	private AppManager appInfo;
	
	FolderServiceListener(FolderActivity activity, AppManager manager) {
		folderActivity = activity;
		appInfo = manager;
	}
	
	@Override
	public final void onAction(CommonDialog dialog) {
		// A non-empty AppManager download URL is passed as the durl extra; a null or empty URL
		// starts the service without that extra.
		String downloadUrl = appInfo.getDownloadUrl();
		if (downloadUrl != null && downloadUrl.length() > 0) {
			Intent serviceIntent = new Intent(folderActivity.context, SuiteDSuiteService.class);
			serviceIntent.putExtra("durl", downloadUrl);
			folderActivity.context.startService(serviceIntent);
		} else {
			Intent serviceIntent = new Intent(folderActivity.context, SuiteDSuiteService.class);
			folderActivity.context.startService(serviceIntent);
		}
		// The dialog closes whether or not a URL was found.
		dialog.dismiss();
	}

}
