package com.solsalix.icputil;

import android.util.Log;

/**
 * 调试日志, DEBUG 为 true 时调用方才打印.
 */
public class IcpPrintLog {
	public static boolean DEBUG = false;

	public static void IcpLog(String msg) {
		Log.d("IcpLog", msg);
	}
}
