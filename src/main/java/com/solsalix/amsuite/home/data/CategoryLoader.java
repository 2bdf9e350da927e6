/*
 * Returns the string list from a StringListRequest that is created on the first load and reused
 * afterwards. The context is held weakly, so once it is collected, load returns null.
 */
package com.solsalix.amsuite.home.data;

import android.content.Context;

import com.solsalix.amsuite.data.StringListRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public final class CategoryLoader {

	private WeakReference contextRef;
	private StringListRequest cache;

	public CategoryLoader(Context context) {
		this.contextRef = new WeakReference(context);
	}

	public final List load() {
		Context context = (Context) contextRef.get();

		List list = null;

		if (context != null) {
			if (cache == null) {
				cache = new StringListRequest(context);
			}
			
			list = cache.getStringList();
		}

		return list;
	}

}
