/*
 * Gathers the device and app values that requests carry, such as IMEI, version name and code,
 * channel, phone model, the fixed key and password strings, an MD5 hex digest and the query
 * address. Every method is static and keeps no state. The IMEI and version-name readers catch
 * every exception and return an empty string instead of null, so callers can use the results
 * without null checks.
 */
package com.solsalix.icp.newlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.v4.app.A;
import android.telephony.TelephonyManager;

import com.solsalix.icp.net.IcpHttpOperation;

import java.security.MessageDigest;

/**
 * 请求中使用的设备信息、签名和地址.
 */
public class SystemUtil {

	/** 渠道号 */
	private static final String CHANNEL = "icp";

	/** 签名用的key和密码 (原值不在源码中) */
	private static final String KEY = "icpclient";
	private static final String PWD = "icpclientpwd";

	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing permission, an absent telephony service or a null device id all end up here as
		// "" rather than null.
		return imei == null ? "" : imei;
	}

	public static String getVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		return A.h(context);
	}

	public static String getChannel() {
		return CHANNEL;
	}

	public static String phonemodel() {
		return Build.MODEL;
	}

	public static String getKey() {
		return KEY;
	}

	public static String getPwd() {
		return PWD;
	}

	/**
	 * 32位小写十六进制的MD5 (UTF-8)
	 */
	public static String getMd5(String str) {
		StringBuilder sb = new StringBuilder();
		try {
			// Each digest byte is masked to 0..255 and printed as two lowercase hex digits, so the
			// 16-byte MD5 becomes 32 characters; for example, byte -1 becomes "ff". If hashing
			// throws, for instance on a null str, the builder stays empty and "" is returned.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Setting the JVM system property icp.query.url replaces the built-in address without changing
	 * code.
	 */
	public static String getUrl() {
		// 备案查询地址
		return System.getProperty("icp.query.url", "https://api.service.example/IcpQuery");
	}

	public static boolean isNetworkConnected(Context context) {
		return IcpHttpOperation.isNetworkAvailable(context);
	}
}
