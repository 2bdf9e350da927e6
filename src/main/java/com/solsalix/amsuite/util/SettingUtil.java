/*
 * Static helpers that the requests draw on: the store key and password from system properties, an
 * MD5 hex digest, request URLs chosen by kind, app version and channel from the package manager,
 * and device values such as model and device id. No method keeps state, and missing package data
 * gives "" or 0 instead of an exception.
 */
package com.solsalix.amsuite.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.solsalix.amsuite.Constant;
import com.solsalix.amsuite.net.HttpOperation;

import java.security.MessageDigest;
import java.util.List;

/**
 * Device, version and request-signing values shared by the requests.
 */
public final class SettingUtil {

	/**
	 * The client key and password of the store server are not in the source; they come from the
	 * system properties amsuite.key and amsuite.pwd.
	 */
	public static String getKey() {
		// Returns "" when the property is not set, and getPwd does the same.
		return System.getProperty("amsuite.key", "");
	}

	public static String getPwd() {
		return System.getProperty("amsuite.pwd", "");
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes; "" when the digest is unavailable.
	 */
	public static String getMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// Hashes the UTF-8 bytes, so the result does not depend on the platform charset.
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Masking with 0xff and two-digit padding give every byte exactly two hex
				// characters, e.g. byte -1 becomes "ff", for 32 characters in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * kind 0 app list, 1 app detail, 2 feedback, 3 version check.
	 */
	public static String getUrl(String sign, String key, int kind) {
		String path;
		// Any kind other than 1, 2 or 3 falls to the app list path, e.g. kind 5 gives BASE_URL +
		// "app/tab".
		switch (kind) {
		case 1:
			path = HttpOperation.BASE_URL + "app/detail";
			break;
		case 2:
			path = HttpOperation.VERBAS_URL + "Feedback/backMsg";
			break;
		case 3:
			path = HttpOperation.VERBAS_URL + "Client/update";
			break;
		default:
			path = HttpOperation.BASE_URL + "app/tab";
			break;
		}
		// sign and key are appended as given, so callers must pass values that are already safe
		// inside a query string.
		return path + "?sign=" + sign + "&key=" + key;
	}

	public static long getNowDate() {
		return System.currentTimeMillis();
	}

	public static String getVersion(Context context) {
		PackageInfo info = getPackageInfo(context);
		// Falls back to "" when the package is not found; getVersionCode falls back to 0.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The channel is the SUITE_CID meta-data of the application, "" when absent.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// String.valueOf also turns a numeric meta-data value into text, e.g. 12 becomes "12".
			if (ai.metaData != null && ai.metaData.get(Constant.CHANNEL_NAME) != null) {
				return String.valueOf(ai.metaData.get(Constant.CHANNEL_NAME));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getImei(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission on Android.
		return tm.getDeviceId();
	}

	public static String phonemodel() {
		return Build.MODEL;
	}

	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service, so none are cut from the check.
		List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				// Matches on the full class name only.
				if (info.service.getClassName().equals(className)) {
					return true;
				}
			}
		}
		return false;
	}
}
