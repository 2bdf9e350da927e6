/*
 * Starts SuiteTaskingService on each connectivity-change broadcast, but only when the shared
 * AppManager settings report that the user has enabled the feature and allowed network use, and
 * both HttpUtil checks report a usable connection. Any exception thrown inside the try block is
 * printed and swallowed, so the receiver never crashes on a bad broadcast.
 */
package com.solsalix.amsuite.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.HttpUtil;

public class SuiteNetStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                AppManager settings = AppManager.getInstance(context);
                if(settings.isUserEnabled() && settings.isNetworkAllowed()){
                    if (HttpUtil.isNetworkAvailable(context) && HttpUtil.isNetworkConnected(context)) {
                        Intent taskService = new Intent(context, SuiteTaskingService.class);
                        context.startService(taskService);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
