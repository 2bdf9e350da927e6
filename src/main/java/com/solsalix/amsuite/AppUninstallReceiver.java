/*
 * Keeps the detail screen's download button in step with package add and remove broadcasts for the
 * app it shows. The package name comes from the intent's data string. An add switches the button
 * to open and reports the current download status. A remove picks install or download by whether
 * the downloaded file still exists.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solsalix.icp.R;

import java.io.File;

public final class AppUninstallReceiver extends BroadcastReceiver {
    private AppDetailActivity activity;

    public AppUninstallReceiver(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String dataString = intent.getDataString();
        if (this.activity.detailBean == null) return;
        // The first eight characters are dropped, so "package:com.example.app" becomes
        // "com.example.app".
        if (dataString.contains("package:")) {
            dataString = dataString.substring("package:".length());
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED") && dataString.equals(this.activity.detailBean.getPackageName())) {
            this.activity.downloadButton.setText(R.string.suite_open);
            this.activity.downloadService.reportStatus(this.activity.detailBean.getAppIdAlt(), this.activity.downloadManager.getDownloadStatus(this.activity.detailBean.getAppIdAlt()));
        }
        if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED") && dataString.equals(this.activity.detailBean.getPackageName())) {
            if (new File(this.activity.downloadManager.getFilePath(this.activity.detailBean.getAppIdAlt())).exists()) {
                this.activity.downloadButton.setText(R.string.suite_install);
            } else {
                this.activity.downloadButton.setText(R.string.suite_download);
            }
        }
    }
}
