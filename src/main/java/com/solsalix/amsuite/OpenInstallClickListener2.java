/*
 * Launches an installed app or installs its downloaded package by comparing the clicked label with
 * two fixed literals; any other label does nothing.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class OpenInstallClickListener2
  implements View.OnClickListener
{
  private AppListAdapter5 adapter;
  private String appId;
  private String packageName;

  OpenInstallClickListener2(AppListAdapter5 appListAdapter5, String packageName, String appId)
  {
    adapter = appListAdapter5;
    this.packageName=packageName;
    this.appId=appId;
  }

  public final void onClick(View view)
  {
    TextView tv = (TextView)view;
    if (tv.getText().equals("打开"))
    {
      // getLaunchIntentForPackage gives null when the package has no launchable activity, and the
      // click is then ignored.
      Intent launchIntent = adapter.activity.getPackageManager().getLaunchIntentForPackage(packageName);
      if (launchIntent != null)
        adapter.activity.startActivity(launchIntent);
    }
    else if (tv.getText().equals("安装"))
    {
      // The file path comes from storageHelper by app id and is handed to the activity's
      // installApk.
      String str = adapter.activity.storageHelper.getFilePath(appId);
      adapter.activity.installApk(str);
    }
  }
}
