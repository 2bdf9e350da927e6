package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.icp.R;

/**
 * Reload from the tip layout; offline it only shows a toast.
 */
final class ReloadClickListener implements View.OnClickListener   {

	private LoadingActivity activity;

	ReloadClickListener(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.checkNetwork()) {
			activity.tipLayout.setVisibility(View.GONE);
			activity.loadingStub.setVisibility(View.VISIBLE);
			activity.startLoading();
			return;
		}
		activity.showToast(R.string.suite_no_net);
	}
}
