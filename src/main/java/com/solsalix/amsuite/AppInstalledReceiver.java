/*
 * Updates the open detail screen when a broadcast names its app. The "pkgName" extra is matched
 * against the loaded detail bean, and the button text and progress bar are set by whether the
 * result of b.a for the context contains that package.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.icp.R;

public final class AppInstalledReceiver extends BroadcastReceiver {
    private AppDetailActivity activity;

    public AppInstalledReceiver(AppDetailActivity appDetailActivity) {
        this.activity = appDetailActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String string = intent.getExtras().getString("pkgName");
        // Nothing happens until the detail has loaded, because detailBean is null before then.
        if (this.activity.detailBean != null && string.equals(this.activity.detailBean.getPackageName())) {
            if (b.a(context).contains(this.activity.detailBean.getPackageName())) {
                this.activity.downloadButton.setText(R.string.suite_open);
                this.activity.progressBar.setProgress(100);
            } else {
                this.activity.downloadButton.setText(R.string.suite_download);
                this.activity.progressBar.setProgress(0);
            }
        }
    }
}
