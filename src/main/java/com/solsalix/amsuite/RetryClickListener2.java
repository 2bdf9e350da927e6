/*
 * Retry button handler: with no network it only switches the error text to the no-network message.
 * Otherwise it shows the loading panel, hides the error and starts a new sync.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.icp.R;

final class RetryClickListener2 implements View.OnClickListener {
	private MyAppsFragment fragment;

	RetryClickListener2(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (!HttpUtil.isNetworkAvailable(fragment.context)) {
			fragment.errorResId = R.string.suite_cate_nonet;
			fragment.errorText.setText(fragment.errorResId);
			// showingError stays true so c(Bundle) can restore the message when the view is
			// rebuilt.
			fragment.showingError = true;
			return;
		}
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		fragment.errorLayout.setVisibility(View.GONE);
		fragment.showingError = false;
		SyncManager.getInstance(fragment.context.getApplicationContext()).startSync();
	}
}
