/*
 * Dialog callback that opens the package installer for a fixed apk path and then dismisses the
 * dialog.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;

import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

/**
 * Installs the apk at the given path.
 */
final class FolderInstallListener implements CommonCallback {
	private FolderActivity folderActivity;
	private String apkPath;
	
	FolderInstallListener(FolderActivity activity, String apk) {
		folderActivity = activity;
		apkPath = apk;
	}
	
	@Override
	public final void onAction(CommonDialog dialog) {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
		intent.setDataAndType(Uri.parse("file://" + apkPath),  
				"application/vnd.android.package-archive");  
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		folderActivity.context.startActivity(intent);
		dialog.dismiss();
	}

}
