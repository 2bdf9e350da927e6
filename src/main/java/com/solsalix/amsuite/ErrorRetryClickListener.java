/*
 * Retry handler attached by showLoadFailure. Offline, it only shows the no-network toast. Online,
 * it hides the error layout, button and message, shows the loading view and reloads the fragment's
 * current appId.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class ErrorRetryClickListener implements View.OnClickListener {

	private AppDetailFragment fragment;

	ErrorRetryClickListener(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		if (!HttpUtil.isNetworkAvailable(this.fragment.getActivity()
				.getApplicationContext())) {
			this.fragment.showToast(R.string.suite_no_network);
		} else {
			this.fragment.errorLayout.setVisibility(View.GONE);
			this.fragment.retryButton.setVisibility(View.GONE);
			this.fragment.disconnectView.setVisibility(View.GONE);
			this.fragment.loadingLayout.setVisibility(View.VISIBLE);
			this.fragment.loadAppDetail(this.fragment.appId);
		}
	}
}
