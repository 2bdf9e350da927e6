/*
 * Handles a retry pressed in the error state that CategoryCallback set up, reaching the activity
 * through that owner. When still offline it only shows a toast and leaves the error state as it
 * is. Otherwise it starts the sync and swaps the error view for the loading view.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.RetryCallback;
import com.solsalix.icp.R;

final class CategoryRetryCallback implements RetryCallback {
	private CategoryCallback owner;

	CategoryRetryCallback(CategoryCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onRetry() {
		if (!NetUtils.isNetworkAvailable(this.owner.activity
				.getApplicationContext()))
			CustomToast
					.makeText(this.owner.activity.getApplicationContext(),
							R.string.suite_cate_nonet, 0).show();
		else
		{
			SyncManager.getInstance(this.owner.activity.getApplicationContext())
			.startSync();
			this.owner.activity.loadingDialog.setLoadingVisible(true);
			this.owner.activity.loadingDialog.setErrorVisible(false);
		}
	}
}
