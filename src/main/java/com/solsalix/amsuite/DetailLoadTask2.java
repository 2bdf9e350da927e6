/*
 * Fetches one app's detail and download info and posts the outcome to the activity's detailLoader
 * handler. A success goes as message 0 with a filled bundle and the bean in obj; a failure goes as
 * an empty message 1.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;

import com.solsalix.amsuite.data.AppDetailRequest;
import com.solsalix.amsuite.data.AppDownloadRequest;
import com.solsalix.amsuite.data.AppListResult;

final class DetailLoadTask2 implements Runnable {
    private AppDetailActivity activity;
    private AppDetailRequest detailSource;
    private String packageName;
    private AppDownloadRequest detailLoader;

    public DetailLoadTask2(AppDetailActivity appDetailActivity, String str, AppDetailRequest appDetailRequest) {
        this.activity = appDetailActivity;
        this.detailSource = appDetailRequest;
        this.packageName = str;
        this.detailLoader = new AppDownloadRequest(appDetailActivity);
    }

    @Override
    public final void run() {
        // A null result sends no message at all, so the screen keeps whatever state it had; a
        // non-zero result code sends the empty failure message.
        AppListResult appDetail = this.detailSource.getAppDetail(this.packageName);
        if (appDetail != null) {
            int resultCode = appDetail.getResultCode();
            AppDetailBean appDetail2 = appDetail.getAppDetail();
            if (resultCode == 0) {
                AppListBean downloadInfo = this.detailLoader.getDownloadInfo(this.packageName);
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putInt("resultCode", resultCode);
                bundle.putString("appUrl", downloadInfo.getAppUrl());
                bundle.putString("appRefer", downloadInfo.getAppRefer());
                bundle.putParcelable("detailbean", appDetail2);
                bundle.putString("appPackageName", appDetail2.getPackageName());
                // The download status is read three times and compared with 3, 2 and 4, giving
                // three flags that the receiving handler uses to pick the button text; at most one
                // is true when the status does not change between reads.
                bundle.putBoolean("isComplete", this.activity.downloadManager.getDownloadStatus(this.packageName) == 3);
                bundle.putBoolean("isDoing", this.activity.downloadManager.getDownloadStatus(this.packageName) == 2);
                bundle.putBoolean("isError", this.activity.downloadManager.getDownloadStatus(this.packageName) == 4);
                message.setData(bundle);
                message.obj = appDetail2;
                message.what = 0;
                this.activity.detailLoader.sendMessage(message);
                return;
            }
            this.activity.detailLoader.sendEmptyMessage(1);
        }
    }
}
