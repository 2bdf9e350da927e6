/*
 * Network checks that wrap HttpOperation. The static form takes a Context on each call; the
 * instance form uses the Context passed to getNewInstance.
 */
package com.solsalix.amsuite;

import android.content.Context;

import com.solsalix.amsuite.net.HttpOperation;

/**
 * Network state checks, answered by HttpOperation's checks.
 */
public class NetUtils {

	private Context context;

	/**
	 * Protected constructor; callers get instances through getNewInstance.
	 */
	protected NetUtils(Context context) {
		this.context = context;
	}

	public static NetUtils getNewInstance(Context context) {
		return new NetUtils(context);
	}

	public static boolean isNetworkAvailable(Context context) {
		return HttpOperation.isNetworkAvailable(context);
	}

	public boolean isConnect() {
		return HttpOperation.isNetworkAvailable(context);
	}

	public boolean isWifiConnected() {
		return HttpOperation.isWiFiStatus(context);
	}
}
