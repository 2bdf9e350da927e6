package com.solsalix.amsuite.util;

import android.content.Context;

/**
 * The same checks as com.solsalix.amsuite.NetUtils, under the name some screens import.
 */
public final class NetUtils extends com.solsalix.amsuite.NetUtils {

	private NetUtils(Context context) {
		super(context);
	}
}
