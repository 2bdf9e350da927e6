/*
 * Handles a click on a row's operate button by its current text. One fixed string launches the
 * package's launch intent, if it has one, and another installs the file that packageTracker holds
 * for the app id. Any other text does nothing.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

final class TalentOpenInstallClickListener implements View.OnClickListener {
    private TalentAppAdapter adapter;
    private String packageName;
    private String appId;

    TalentOpenInstallClickListener(TalentAppAdapter adapter, String packageName, String appId) {
        this.adapter = adapter;
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = (TextView) view;
        if (textView.getText().equals("\u6253\u5f00")) {
            // A package with no launch intent makes the click do nothing.
            Intent launchIntentForPackage = this.adapter.activity.appContext.getPackageManager().getLaunchIntentForPackage(this.packageName);
            if (launchIntentForPackage != null) {
                this.adapter.activity.startActivity(launchIntentForPackage);
            }
        } else if (textView.getText().equals("\u5b89\u88c5")) {
            TalentEquipActivity.installApk(this.adapter.activity, this.adapter.activity.packageTracker.getFilePath(this.appId));
        }
    }
}
