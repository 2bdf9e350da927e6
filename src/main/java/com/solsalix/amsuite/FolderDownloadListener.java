/*
 * Carries out the download dialog's action for a folder item by comparing the button label with
 * literal strings, then always dismisses the dialog. The first match launches the package
 * DownloadDao records for the app id. The second opens the installer on DownloadDao's file path
 * through FolderActivity.installApk. The third, when the network check passes, enqueues a
 * DownloadAppInfo built from the item, relabels the button, reloads the item's status and redraws
 * the folder grid.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.b;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.widget.AppDownloadCallback;
import com.solsalix.amsuite.widget.AppDownloadDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

/**
 * Opens, installs or downloads the app depending on the text of the dialog's button.
 */
final class FolderDownloadListener implements AppDownloadCallback {
	private FolderActivity folderActivity;
	private AppListBean appBean;
	private ShortcutInfo folderItem;
	
	FolderDownloadListener(FolderActivity activity, AppListBean appInfo, ShortcutInfo item) {
		folderActivity = activity;
		appBean = appInfo;
		folderItem = item;
	}
	
	@Override
	public final void onAppAction(AppDownloadDialog dialog) {
		
		if (dialog.getCancelButton().getText().equals("打开")){
			//launch app
			String pkg = folderActivity.downloadHelper.getPackageName(appBean.getAppIdAlt());
			PackageManager pm = folderActivity.getApplicationContext().getPackageManager();
			// When the package has no launch intent, the result is null and nothing starts.
			final Intent appIntent = pm.getLaunchIntentForPackage(pkg);
			if (appIntent != null) {
				folderActivity.startActivity(appIntent);
			}
		}
		
		if (dialog.getCancelButton().getText().equals("安装")){
			FolderActivity.installApk(folderActivity, folderActivity.downloadHelper.getFilePath(appBean.getAppIdAlt()));
		}
		
		if (dialog.getCancelButton().getText().equals("下载")){
			Context cont = folderActivity.getApplicationContext();
			// 检查网络是否可以用
			boolean isNetAvailable = b.b(cont);
			if (isNetAvailable) {
				DownloadAppInfo download = new DownloadAppInfo();
				download.setAppId(folderItem.getAppId());
				download.setAppIcon(folderItem.getAppIcon());
				download.setAppName(folderItem.getLabel());
				download.setPkg(folderItem.getPackageName());
				download.setUrl(folderItem.getDownloadUrl());
				folderActivity.downloadManager.enqueue(download);
				// The button shows the wait label right away, before any DownloadListener callback
				// arrives.
				dialog.getCancelButton().setText("等待…");
				// Status is reread after enqueue, so the grid cell reflects the queued download.
				folderItem.setAppDownloadStatus(folderActivity.downloadHelper.getDownloadStatus(folderItem.getAppId()));
				if (folderActivity.folderAdapter != null) {
					folderActivity.folderAdapter.notifyDataSetChanged();
				}
			} else {
				CustomToast.makeText(folderActivity.getApplicationContext(), 
						folderActivity.getResources().getString(R.string.suite_download_error), Toast.LENGTH_LONG).show();
			}

		}
		dialog.dismiss();
	}

}
