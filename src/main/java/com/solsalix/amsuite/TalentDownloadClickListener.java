/*
 * Starts a download from a talent list row. It first checks b.b with the context, then the
 * activity's storageUnavailable flag, then the row's tracked state. If these allow it, it marks
 * the row as waiting, shows the guide popup with its animation when the popup is not already up,
 * and queues a new DownloadAppInfo built from the bean with the activity's downloadManager.
 */
package com.solsalix.amsuite;

import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

final class TalentDownloadClickListener implements View.OnClickListener {
    private TalentAppAdapter adapter;
    private AppItemViewHolder holder;
    private AppListBean bean;
    /**
     * Holds the value the adapter passes, which is the row's getAppId(); this value is given to
     * b.b and to packageTracker below.
     */
    private String packageName;

    TalentDownloadClickListener(TalentAppAdapter adapter, AppItemViewHolder holder, AppListBean bean, String packageName) {
        this.adapter = adapter;
        this.holder = holder;
        this.bean = bean;
        this.packageName = packageName;
    }

    @Override
    public final void onClick(View view) {
        if (b.b(this.adapter.activity.getApplicationContext())) {
            AppItemViewHolder appItemViewHolder = this.holder;
            AppListBean appListBean = this.bean;
            String str = this.packageName;
            if (!this.adapter.activity.storageUnavailable) {
                // A download is queued only when b.b rejects this id or the tracker reports status
                // 4; otherwise the click does nothing.
                if (!b.b(this.adapter.activity.getApplicationContext(), str) || this.adapter.activity.packageTracker.getDownloadStatus(str) == 4) {
                    // The row is updated only if its tag still matches this bean's getAppIdAlt(),
                    // but the download is queued in either case.
                    if (appItemViewHolder.downloadShowView.getTag().equals(appListBean.getAppIdAlt())) {
                        appItemViewHolder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.adapter.activity.downloadingDrawable, null, null);
                        appItemViewHolder.downloadShowView.setText("\u7b49\u5f85");
                        if (!this.adapter.activity.popupWindow.isShowing()) {
                            this.adapter.activity.guideImage.setVisibility(View.VISIBLE);
                            this.adapter.activity.guideImage.setAnimation(this.adapter.activity.showAnim);
                            this.adapter.activity.showAnim.start();
                            this.adapter.activity.popupWindow.showAtLocation(appItemViewHolder.downloadShowView, 85, 60, 60);
                        }
                    }
                    // The activity's downloadTracker field is replaced on each queued click, so it
                    // always refers to the latest request.
                    this.adapter.activity.downloadTracker = new DownloadAppInfo();
                    this.adapter.activity.downloadTracker.setAppId(appListBean.getAppIdAlt());
                    this.adapter.activity.downloadTracker.setAppIcon(appListBean.getAppIconValue());
                    this.adapter.activity.downloadTracker.setAppName(appListBean.getAppNameAlt());
                    this.adapter.activity.downloadTracker.setPkg(appListBean.getPackageName());
                    this.adapter.activity.downloadTracker.setVersion(appListBean.getAppVersion());
                    this.adapter.activity.downloadManager.enqueue(this.adapter.activity.downloadTracker);
                    return;
                }
                return;
            }
            // When storageUnavailable is set, a fixed long toast is shown; when b.b fails for the
            // context, the suite_download_error toast is shown instead.
            CustomToast.makeText(this.adapter.activity.appContext, "未检测到存储设备", Toast.LENGTH_LONG).show();
            return;
        }
        CustomToast.makeText(this.adapter.activity.appContext, this.adapter.activity.getResources().getString(R.string.suite_download_error), Toast.LENGTH_LONG).show();
    }
}
