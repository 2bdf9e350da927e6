/*
 * Sends a UserInstallRequest at most once for each change in the stored date, checking only
 * HttpUtil.isNetworkAvailable first. A last-install date stored as yyyy-MM-dd skips the request
 * when the value that b.a returns for today and that date is zero or less. A missing or empty date
 * always sends it. The new date is stored only when the request returns 0, so a failed send is
 * retried on the next start.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.net.UserInstallRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SuiteUserInstalledService extends IntentService {

    /**
     * Both fields are set in onCreate before any call to onHandleIntent.
     */
    private Context context;
    private AppManager settings;

    public SuiteUserInstalledService() {
        super("SuiteUserInstalledService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        settings = AppManager.getInstance(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            // 先检测是否超过一天才更新
            if (HttpUtil.isNetworkAvailable(context)) {
                boolean needUpload = true;
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String lastUserInstalled = settings.getLastInstallDate();
                if (lastUserInstalled != null && lastUserInstalled.length() > 0) {
                    Date last = b.a(formatter, lastUserInstalled);
                    Date today = b.a(formatter);
                    Long days = b.a(today, last);
                    if (days <= 0) {
                        needUpload = false;
                    }
                }

                if (needUpload) {
                    UserInstallRequest piapi = new UserInstallRequest(context);
                    int result = piapi.toUserRequest();
                    // Any non-zero result leaves the old date in place.
                    if (result == 0) {
                        String lastDate = formatter.format(b.a(formatter));
                        settings.setLastInstallDate(lastDate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
