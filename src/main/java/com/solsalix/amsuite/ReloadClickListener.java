/*
 * Restarts a failed load when the user taps the retry control: it checks the network, then hides
 * the error views, shows the loading view and loads again, or shows a no-network toast. Each
 * constructor sets just one of the two hosts.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

/**the button to reload data when a network error occurs */
final class ReloadClickListener implements View.OnClickListener {
	private AppGameFragment host;
	ReloadClickListener(AppGameFragment host) {
		this.host = host;
	}

	private LoadingActivity activity;

	ReloadClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The activity host takes priority; otherwise host is used and must have been set by the
		// fragment constructor.
		if (activity != null) {
		if (activity.checkNetwork()) {
			activity.tipLayout.setVisibility(View.GONE);
			activity.loadingStub.setVisibility(View.VISIBLE);
			activity.startLoading();
			return;
		}
		activity.showToast(R.string.suite_no_net);
		return;
		}
		if (!HttpUtil.isNetworkAvailable(host.context)) {
			host.showToast(R.string.suite_no_network);
		} else {
			host. errorLayout.setVisibility(View.GONE);
			host. retryButton.setVisibility(View.GONE);
			host. failureText.setVisibility(View.GONE);
			host. loadingLayout.setVisibility(View.VISIBLE);
			host. loadApps(Integer.valueOf(host.tabId), host.page, host.pageSize);
		}
	}
}
