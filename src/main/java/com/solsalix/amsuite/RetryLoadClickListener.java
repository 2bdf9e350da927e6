/*
 * Retry handler attached by c when the screen opens offline. Offline, it only toasts. Online, it
 * hides the retry button and message, shows the loading view and reloads, without changing
 * errorLayout's own visibility.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class RetryLoadClickListener implements View.OnClickListener {

	private AppDetailFragment fragment;

	RetryLoadClickListener(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		if (!HttpUtil.isNetworkAvailable(this.fragment.getActivity()
				.getApplicationContext())) {
			this.fragment.showToast(R.string.suite_no_network);
		} else {
			this.fragment.retryButton.setVisibility(View.GONE);
			this.fragment.disconnectView.setVisibility(View.GONE);
			this.fragment.loadingLayout.setVisibility(View.VISIBLE);
			this.fragment.loadAppDetail(this.fragment.appId);
		}
	}
}
