package com.solsalix.amsuite.util;

import com.solsalix.amsuite.log.LogUtil;

/**
 * Debug switch and the named log calls; each call writes through LogUtil.
 */
public final class AmSuiteLog {

	public static boolean DEBUG = LogUtil.enabled;

	public static void xiaobao(String msg) {
		LogUtil.log(msg);
	}

	public static void dubo(String msg) {
		LogUtil.log(msg);
	}

	public static void Leeyl(String msg) {
		LogUtil.log(msg);
	}
}
