/*
 * Dialog callback that, when its action fires, asks the system to open the stored path as a
 * package archive in a new task, then clears AppConfig.installing and dismisses the dialog.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;

import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

final class ApkInstallListener implements CommonCallback {
	
	private String apkPath;
	
	private MyAppsFragment workspace;
	
	ApkInstallListener(MyAppsFragment workspace,String apkPath){
		this.workspace=workspace;
		this.apkPath=apkPath;
	}

	@Override
	public void onAction(CommonDialog dg) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		final String path="file://"+apkPath;
		i.setDataAndType(Uri.parse(path),"application/vnd.android.package-archive");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		workspace.context.startActivity(i);
		AppConfig.installing=false;
		dg.dismiss();
	}

}
