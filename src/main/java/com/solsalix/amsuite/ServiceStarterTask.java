/*
 * Starts the app's background services. SuiteUserInstalledService is started every time.
 * SuiteTaskingService is started only when b.i returns false for its class name, with an extra
 * naming the main activity as the caller.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.amsuite.bgo.SuiteTaskingService;
import com.solsalix.amsuite.bgo.SuiteUserInstalledService;

final class ServiceStarterTask implements Runnable {
 
	private MainActivity activity;
	private Context appContext;

	public ServiceStarterTask(MainActivity activity, Context context) {
		this.activity = activity;
		// Only the application context of the passed context is kept, and it is used for the first
		// start.
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void run() {
		Intent installedIntent = new Intent(this.appContext,
				SuiteUserInstalledService.class);
		this.appContext.startService(installedIntent);
		if (!b.i(this.appContext,
				"com.solsalix.amsuite.bgo.SuiteTaskingService")) {
			Intent taskingIntent = new Intent(this.appContext,
					SuiteTaskingService.class);
			taskingIntent.putExtra("frmo", "mainactivity");
			this.activity.startService(taskingIntent);
		}
	}
}
