/*
 * Receives package-change broadcasts and forwards them to HandleAppChangedService, but only once
 * ConfigPreferences has loaded. It takes the package name from the data string after its first
 * colon, so "package:com.example.app" becomes "com.example.app". Changes to this app's own
 * packages are ignored, and any exception is logged and dropped.
 */
package com.solsalix.amsuite.bgo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.util.AmSuiteLog;

public class AppStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent != null){
			try{
				ConfigPreferences config = ConfigPreferences.getInstance(context);
				// Broadcasts that arrive before the configuration has loaded are ignored.
				if(config.isLoadSuccess()){
					String action = intent.getAction();
					String dataStr = intent.getDataString();
					if(AmSuiteLog.DEBUG)
						AmSuiteLog.xiaobao("AppStatusReceiver received data:" + dataStr);
					
					String pkgName = (intent.getDataString()).subSequence((intent.getDataString()).indexOf(":") + 1, (intent.getDataString()).length()).toString();     
					// endsWith excludes both the suite's own package and the package this receiver
					// runs in.
					if( !pkgName.endsWith("com.solsalix.amsuite")  && !pkgName.endsWith(context.getPackageName()) ){
						Intent i = new Intent(context, HandleAppChangedService.class);
						i.setAction(action);
						// The service receives the bare package name as its data, not the original
						// package: URI.
						i.setData(Uri.parse(pkgName));
						context.startService(i);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
