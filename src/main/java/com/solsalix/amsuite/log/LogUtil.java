/*
 * Sends debug-level messages to logcat under the SuiteLog tag.
 */
package com.solsalix.amsuite.log;

import android.util.Log;

public final class LogUtil {

	public static boolean enabled = false;
	
	public static void log(String str){
		Log.d("SuiteLog", str);
	}
	
	
}
