/*
 * Looks up a ShortcutInfo for one package through a new AppInfoApi on each call. The context is
 * held weakly, and a collected context makes findItem return null.
 */
package com.solsalix.amsuite.home.data;

import android.content.Context;

import com.solsalix.amsuite.data.AppInfoApi;
import com.solsalix.amsuite.shortcut.ShortcutInfo;

import java.lang.ref.WeakReference;

public final class ItemLoader {

	private WeakReference contextRef;

	public ItemLoader(Context context) {
		this.contextRef = new WeakReference(context);
	}

	public final ShortcutInfo findItem(String pkg) {
		ShortcutInfo item = null;

		Context context = (Context) contextRef.get();

		if (context != null) {
			AppInfoApi api = new AppInfoApi(context);
			item = api.getAppInfo(pkg);
		}

		return item;
	}

}
