/*
 * Application start-up: installs CrashHandler on the application context, then calls a_2.a with
 * the app key and the channel string obtained from A.d.
 */
package com.solsalix.icp;

import android.app.Application;
import android.support.v4.app.A;

import com.solsalix.icputil.CrashHandler;

public class IcpApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 崩溃异常捕捉
        CrashHandler.getInstance().init(this.getApplicationContext());
        // UMeng分包统计
        String channel = A.d(getApplicationContext());
        com.umeng.a.a_2.a(this.getApplicationContext(), "YOUR_UMENG_APPKEY", channel);
    }
}
