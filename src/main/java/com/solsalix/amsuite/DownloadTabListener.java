/*
 * Opens MgrSoftActivity with showFrg set to download, started through the fragment's a(Intent)
 * when the download view is clicked.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class DownloadTabListener implements View.OnClickListener {
	private MyAppsFragment fragment;

	DownloadTabListener(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Intent activity = new Intent(fragment.context, MgrSoftActivity.class);
		activity.putExtra("showFrg", "download");
		fragment.a(activity);
	}
}
