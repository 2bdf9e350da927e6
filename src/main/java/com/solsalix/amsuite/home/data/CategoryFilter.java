/*
 * Passes a package list to PackageSortRequest and returns its answer, holding the context only
 * weakly. Once the context is collected, filter returns null, which syncDatabase treats as a
 * failure.
 */
package com.solsalix.amsuite.home.data;

import android.content.Context;

import com.solsalix.amsuite.data.PackageSortRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public final class CategoryFilter {

	private WeakReference contextRef;

	public CategoryFilter(Context context) {
		this.contextRef = new WeakReference(context);
	}

	public final List filter(List list) {
		List ls = null;
		Context context = (Context) contextRef.get();

		if (context != null) {
			PackageSortRequest request = new PackageSortRequest(context);
			ls = request.getPackageSorts(list);
		}

		return ls;
	}

}
