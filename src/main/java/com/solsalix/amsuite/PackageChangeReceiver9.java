/*
 * Keeps the search screen in step with package installs and removals. It maps the broadcast's
 * package to a key through the activity's cacheMap, and relabels that item's category view if the
 * item is in downloadItems. It refreshes the results in either case.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.lang.ref.WeakReference;

public final class PackageChangeReceiver9 extends BroadcastReceiver {

  private SuiteSearchActivity activity;
  
  public PackageChangeReceiver9(SuiteSearchActivity activity , Context context)
  {
    this.activity = activity;
    new WeakReference<Context>(context);
  }

  @Override
  public final void onReceive(Context context, Intent intent)
  {
    String pkgInfo = intent.getDataString();
    // A data string such as package:com.example.app has its 8-character scheme prefix removed,
    // leaving com.example.app.
    String appKey = pkgInfo.contains("package:") ? pkgInfo.substring(8) : pkgInfo;
    // A package not in cacheMap gives a null key; refreshResults still runs for either action.
    appKey = (String)activity.cacheMap.get(appKey);
    String act = intent.getAction();
    if (act.equals("android.intent.action.PACKAGE_ADDED"))
    {
      if ((this.activity.downloadItems != null) && (this.activity.downloadItems.get(appKey) != null))
      {
        ((DetailViews)this.activity.downloadItems.get(appKey)).categoryView.setText("打开");
        ((DetailViews)this.activity.downloadItems.get(appKey)).categoryView.setVisibility(View.VISIBLE);
      }
       activity.refreshResults();
    }
    if (act.equals("android.intent.action.PACKAGE_REMOVED"))
    {
      if ((this.activity.downloadItems != null) && (this.activity.downloadItems.get(appKey) != null))
        ((DetailViews)this.activity.downloadItems.get(appKey)).categoryView.setText("安装");
      activity.refreshResults();
    }
  }
}
