package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.net.SingleAppRequest;
import com.solsalix.amsuite.shortcut.ShortcutInfo;

/**
 * The store category of one package (SingleAppRequest), as a home item.
 */
public final class AppInfoApi extends SingleAppRequest {

	public AppInfoApi(Context context) {
		super(context);
	}

	/**
	 * Returns null when the request fails or the server does not answer OK.
	 */
	public final ShortcutInfo getAppInfo(String pkg) {
		HomeCategory hc = getAppCategory(pkg);
		if (hc == null) {
			return null;
		}
		ShortcutInfo info = new ShortcutInfo();
		info.setPackageName(pkg);
		info.setFolderName(hc.getFname());
		return info;
	}
}
