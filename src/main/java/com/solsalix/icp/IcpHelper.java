/*
 * Launch router: opens the guide page on first run or when A.h gives a higher number than the
 * stored version code, otherwise the main activity, then finishes itself and may start a sync.
 */
package com.solsalix.icp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.A;

import com.solsalix.amsuite.AppConfig;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.settings.IcpPreferences;

public class IcpHelper extends IcpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IcpPreferences prefs = IcpPreferences.getInstance(this.getApplicationContext());
        Intent intent = null;
        if (prefs.isFirstRun()) {
            intent = new Intent(this, IcpGuidePageActivity.class);
        } else {
            int vercode = prefs.getVersionCode();
            Context context = this.getApplicationContext();
            // With stored code 5 and A.h returning 6 the guide opens; with no stored code
            // getVersionCode falls back to A.h itself, so the comparison is false and the main
            // screen opens.
            if (A.h(context) > vercode) {
                intent = new Intent(this, IcpGuidePageActivity.class);
            } else {
                intent = new Intent(this, IcpMainActivity.class);
            }
        }
        startActivity(intent);
        finish();
        Context context = this.getApplicationContext();
        // Sync starts only when AppConfig.runMode is 0 or equals AppConfig.syncMode.
        if (AppConfig.runMode == 0 || AppConfig.runMode == AppConfig.syncMode) {
            SyncManager.getInstance(context.getApplicationContext()).startSync();
        }
    }

}
