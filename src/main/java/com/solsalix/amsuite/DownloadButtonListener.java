/*
 * Starts a download when a row's status text is tapped, after three checks in order: b.b on the
 * application context must pass, the owner's storageUnavailable flag must be false, and the app
 * must either fail b.b for its id or have download status 4. Failing the first or second check
 * shows a toast; failing the third does nothing. On success a new DownloadAppInfo is filled from
 * the bean, stored in the owner's downloadObserver and enqueued with the owner's downloadManager.
 */
package com.solsalix.amsuite;

import android.support.v4.app.b;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

final class DownloadButtonListener implements View.OnClickListener {

    private AppListAdapter2 adapter;

    private DetailViews detailViews;

    private AppListBean appBean;

    private String appIdAlt;

    DownloadButtonListener(AppListAdapter2 adapter, DetailViews detailViews, AppListBean appBean,
                           String appIdAlt) {
        this.adapter = adapter;
        this.detailViews = detailViews;
        this.appBean = appBean;
        this.appIdAlt = appIdAlt;
    }

    @Override
    public void onClick(View v) {
        if (b.b(adapter.owner.getActivity()
                .getApplicationContext())) {
            if (!adapter.owner.storageUnavailable) {
                if (!b.b(adapter.owner.getActivity()
                        .getApplicationContext(), appIdAlt)
                        || adapter.owner.downloadDao.getDownloadStatus(appIdAlt) == 4) {
                    // The tag check stops a recycled row that now shows another app from being
                    // repainted as waiting; the enqueue below runs either way.
                    if (detailViews.versionView.getTag().equals(
                            appBean.getAppIdAlt())) {
                        detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                                adapter.owner.downloadingDrawable, null, null);
                        detailViews.versionView.setText("等待");
                        // The guide popup is shown only if it is not already up, anchored
                        // bottom-right over the list with offsets 60 and 150, and its in-animation
                        // starts with it.
                        if (!adapter.owner.popupWindow.isShowing()) {
                            adapter.owner.guideImage.setVisibility(View.VISIBLE);
                            adapter.owner.guideImage.setAnimation(adapter.owner.inAnimation);
                            adapter.owner.inAnimation.start();
                            adapter.owner.popupWindow.showAtLocation(adapter.owner.listView,
                                    Gravity.BOTTOM | Gravity.RIGHT, 60, 150);
                        }
                    }
                    // Overwritten on every accepted click, so the field holds the most recently
                    // enqueued item.
                    adapter.owner.downloadObserver = new DownloadAppInfo();
                    adapter.owner.downloadObserver.setAppId(appBean
                            .getAppIdAlt());
                    adapter.owner.downloadObserver.setAppIcon(appBean
                            .getAppIconValue());
                    adapter.owner.downloadObserver.setAppName(appBean
                            .getAppNameAlt());
                    adapter.owner.downloadObserver.setPkg(appBean
                            .getPackageName());
                    adapter.owner.downloadObserver.setVersion(appBean
                            .getAppVersion());
                    adapter.owner.downloadManager.enqueue(adapter.owner.downloadObserver);
                }
            } else {
                CustomToast.makeText(adapter.owner.getActivity(), "未检测到存储设备", Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            CustomToast.makeText(
                    adapter.owner.getActivity(),
                    adapter.owner
                            .getResources()
                            .getString(R.string.suite_download_error),
                    Toast.LENGTH_LONG).show();
        }
    }
}
