/*
 * Handles taps on a row's action label by reading its current text: "打开" launches the app through
 * the package manager's launch intent, if one exists, and "安装" passes the stored file path for the
 * app id to AppGameFragment4.installApk. Any other text does nothing.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

final class AppActionListener implements View.OnClickListener {

    private AppListAdapter2 adapter;

    private String packageName;
    private String appIdAlt;

    AppActionListener(AppListAdapter2 adapter, String packageName, String appIdAlt) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.appIdAlt = appIdAlt;
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        // The label's text is compared, so text set elsewhere on this label must match these
        // literals exactly.
        if (tv.getText().equals("打开")) {
            PackageManager pm = adapter.owner.getActivity().getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                adapter.owner.startActivity(intent);
            }
        } else if (tv.getText().equals("安装")) {
            String appDownload = adapter.owner.downloadDao.getFilePath(appIdAlt);
            AppGameFragment4.installApk(adapter.owner, appDownload);
        }
    }
}
