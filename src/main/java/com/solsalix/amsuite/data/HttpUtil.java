package com.solsalix.amsuite.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsalix.amsuite.net.HttpOperation;

/**
 * The store server connection of the new requests: HttpOperation's paths, signing and POST.
 */
public class HttpUtil extends HttpOperation {

	/**
	 * Returns the reply text, or "" on any failure.
	 */
	public String sendRequest(int type, String json) {
		return getDatabyNet(type, json);
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isWifiConnected(Context context) {
		return isWiFiStatus(context);
	}
}
