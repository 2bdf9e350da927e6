/*
 * Two static helpers: a service-running check that delegates to A.a, and the current wall-clock
 * time in milliseconds.
 */
package com.solsalix.icputil;

import android.content.Context;
import android.support.v4.app.A;

/**
 * 本地工具方法
 */
public class IcpLocalUtil {

	/**
	 * 服务是否在运行
	 */
	public static boolean isServiceRunning(Context context, String className) {
		return A.a(context, className);
	}

	/**
	 * 当前时间 (毫秒)
	 */
	public static long getNowDate() {
		return System.currentTimeMillis();
	}
}
