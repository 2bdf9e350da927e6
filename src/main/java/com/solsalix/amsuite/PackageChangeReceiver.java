/*
 * Reacts to package added and removed broadcasts by updating the affected row's action label and
 * then asking the fragment to refresh. The package name from the intent data maps to an app id
 * through pendingInstalls, filled by AppListAdapter2, and that id selects the row holder in
 * downloadHolders. Added sets the label to "打开" and makes it visible; removed sets it to "安装".
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.ref.WeakReference;

public final class PackageChangeReceiver extends BroadcastReceiver {

    private AppGameFragment4 fragment;

    /**
     * Held weakly, so onReceive does nothing once the host is gone; refreshdata is still called on
     * the strongly held fragment field.
     */
    private final WeakReference fragmentRef;

    public PackageChangeReceiver(AppGameFragment4 fragment, Fragment host) {
        this.fragment = fragment;
        this.fragmentRef = new WeakReference<Fragment>(host);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppGameFragment4 fragment = (AppGameFragment4) fragmentRef.get();
        if (fragment != null) {
            // package name
            String pkg = intent.getDataString();
            // The data string has the form "package:<name>"; removing the scheme prefix leaves the
            // bare name used as the map key.
            if (pkg.contains("package:"))
                pkg = pkg.substring("package:".length());
            String appIdAlt = (String) fragment.pendingInstalls.get(pkg);
            // refresh
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // 设置字体visibale
                if (fragment.downloadHolders != null && fragment.downloadHolders.get(appIdAlt) != null) {
                    ((DetailViews) fragment.downloadHolders
                            .get(appIdAlt)).categoryView.setText("打开");
                    ((DetailViews) fragment.downloadHolders
                            .get(appIdAlt)).categoryView.setVisibility(View.VISIBLE);
                }
                this.fragment.refreshdata(fragment);
            }
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                if (fragment.downloadHolders != null && fragment.downloadHolders.get(appIdAlt) != null) {
                    ((DetailViews) fragment.downloadHolders
                            .get(appIdAlt)).categoryView.setText("安装");
                }
                this.fragment.refreshdata(fragment);
            }
        }
    }
}
