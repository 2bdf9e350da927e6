/*
 * Keeps the download button in step when the shown app's package is installed or removed. Each
 * check is independent and needs both the action and the package name to match.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsalix.icp.R;

import java.io.File;

/**
 * Updates the button when the shown app's package is added or removed. Until detailBean is loaded
 * there is no app to compare, and the broadcast is ignored.
 */
public final class PackageChangeReceiver4 extends BroadcastReceiver {

	private AppDetailFragment fragment;

	public PackageChangeReceiver4(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.fragment.detailBean == null) {
			return;
		}
		// A data string such as "package:com.example.app" is reduced to "com.example.app" before
		// comparison.
		String s = intent.getDataString();
		if (s.contains("package:")) {
			s = s.substring("package:".length());
		}
		// On install, the label becomes open and the manager is sent the app's stored download
		// status as read from the DAO.
		if ((intent.getAction()
				.equals("android.intent.action.PACKAGE_ADDED"))
				&& s.equals(this.fragment.detailBean.getPackageName())) {
			this.fragment.downloadButton.setText(R.string.suite_open);
			this.fragment.downloadManager.reportStatus(this.fragment.detailBean
					.getAppId(), this.fragment.downloadDao
					.getDownloadStatus(this.fragment.detailBean.getAppId()));
		}
		// On removal, the label returns to install if the stored APK file still exists, otherwise
		// to download.
		if ((intent.getAction()
				.equals("android.intent.action.PACKAGE_REMOVED"))
				&& s.equals(this.fragment.detailBean.getPackageName())) {
			File apkFile = new File(
					this.fragment.downloadDao.getFilePath(this.fragment.detailBean
							.getAppId()));
			if (apkFile.exists()) {
				this.fragment.downloadButton.setText(R.string.suite_install);
			} else {
				this.fragment.downloadButton.setText(R.string.suite_download);
			}
		}
	}

}
