package com.solsalix.amsuite;

import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

/**
 * Starts a download for the app a search row shows. It checks two b.b gates and the activity's
 * noStorage flag, then marks the row as waiting if it still shows this app. Finally it builds a
 * DownloadAppInfo from the bean and enqueues it on the activity's downloadManager.
 */
final class DownloadClickListener6
  implements View.OnClickListener
{
  private AppListAdapter5 adapter;
  private String appId;
  private AppListBean bean;
  private DetailViews viewHolder;

  DownloadClickListener6(AppListAdapter5 appListAdapter5, DetailViews detailViews, AppListBean appListBean, String appid)
  {
    adapter = appListAdapter5;
    viewHolder = detailViews;
    bean = appListBean;
    appId = appid;
  }

  public final void onClick(View view)
  {
    // If b.b rejects the context, nothing is queued and only the error toast appears.
    if (b.b(adapter.activity.getApplicationContext()))
    {
      if (adapter.activity.noStorage)
      {
        CustomToast.makeText(adapter.activity, "未检测到存储设备", Toast.LENGTH_LONG).show();
        return;
      }
      // only start when not yet downloaded or the download is paused
      if ((b.b(adapter.activity.getApplicationContext(), appId)) && (adapter.activity.storageHelper.getDownloadStatus(appId) != 4))
        return;
      // Rows are recycled, and the tag set in getView matches this bean only while the row still
      // displays it, so another app's row is never relabelled.
      if (viewHolder.versionView.getTag().equals(bean.getAppIdAlt()))
      {
        viewHolder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, adapter.activity.downloadingDrawable, null, null);
        viewHolder.versionView.setText("等待");
      }
      // Each accepted click replaces the activity's downloadHelper with a fresh DownloadAppInfo.
      adapter.activity.downloadHelper=new DownloadAppInfo();
      adapter.activity.downloadHelper.setAppId(bean.getAppIdAlt());
      adapter.activity.downloadHelper.setAppIcon(bean.getAppIconValue());
      adapter.activity.downloadHelper.setAppName(bean.getAppNameAlt());
      adapter.activity.downloadHelper.setPkg(bean.getPackageName());
      adapter.activity.downloadHelper.setVersion(bean.getAppVersion());
      adapter.activity.downloadManager.enqueue(adapter.activity.downloadHelper);
    }
    else{
      CustomToast.makeText(adapter.activity, adapter.activity.getResources().getString(R.string.suite_download_error), Toast.LENGTH_LONG).show();
    }
  }
}
