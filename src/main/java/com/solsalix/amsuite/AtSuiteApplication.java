/*
 * Installs the crash handler when the process starts, and offers exit(), which cancels all
 * notifications, asks the system to kill this package's background processes, then ends the VM.
 */
package com.solsalix.amsuite;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.solsalix.icputil.CrashHandler;

public class AtSuiteApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(getApplicationContext());
	}
	
	/**
	 * The package info lookup can throw NameNotFoundException before System.exit runs, leaving
	 * notifications already cancelled but the process still alive.
	 */
	public void exit() throws PackageManager.NameNotFoundException {
		NotificationManager mNotifyMgr =
			    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notifications 
		mNotifyMgr.cancelAll();
		ActivityManager activityManager = ((ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE));
		activityManager.killBackgroundProcesses(getPackageManager().getPackageInfo(getPackageName(), 0).packageName);
		System.exit(0);
	}
	
}
