/*
 * Updates the talent list when a package is added or removed. The broadcast's package name is
 * looked up in the activity's pendingViews to get the row key, the matching holder in
 * progressViews gets new operate text, and the activity's refreshAdapter runs. Nothing happens
 * once the weakly held activity is gone or the data string is empty.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solsalix.icp.R;

import java.lang.ref.WeakReference;

public final class TalentPackageReceiver extends BroadcastReceiver {
    private TalentEquipActivity activity;
    private final WeakReference activityRef;

    public TalentPackageReceiver(TalentEquipActivity activity, TalentEquipActivity activity2) {
        this.activity = activity;
        this.activityRef = new WeakReference(activity2);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        TalentEquipActivity current = (TalentEquipActivity) this.activityRef.get();
        if (current != null) {
            String dataString = intent.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                // maps the package name of the broadcast back to the id of its list row
                String appId = (String) current.pendingViews.get(dataString.contains("package:") ? dataString.substring(8)
                        : dataString);
                // "package:" is eight characters long, so substring(8) turns
                // "package:com.example.app" into "com.example.app" for the lookup above.
                if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    if (current.progressViews != null && current.progressViews.get(appId) != null) {
                        ((AppItemViewHolder) current.progressViews.get(appId)).operateView.setText(R.string.suite_open);
                    }
                    // Both actions call refreshAdapter on the strong activity field after changing
                    // the row text, even when no holder matched.
                    this.activity.refreshAdapter();
                }
                if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
                    if (current.progressViews != null && current.progressViews.get(appId) != null) {
                        ((AppItemViewHolder) current.progressViews.get(appId)).operateView.setText("\u5b89\u88c5");
                    }
                    this.activity.refreshAdapter();
                }
            }
        }
    }
}
