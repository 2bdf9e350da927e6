/*
 * On click, retries the app list load when the network is reachable, and otherwise shows a
 * no-network toast.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class RetryListener implements View.OnClickListener {
	private AppGameFragment2 owner;

	RetryListener(AppGameFragment2 inOwner) {
		this.owner = inOwner;
	}

	@Override
	public final void onClick(View v) {
		boolean isNetAvailable = HttpUtil.isNetworkAvailable(owner
				.c().getApplicationContext());
		if (isNetAvailable) {
			owner.errorLayout.setVisibility(View.GONE);
			owner.refreshButton.setVisibility(View.GONE);
			owner.disconnectView.setVisibility(View.GONE);
			owner.loadingLayout.setVisibility(View.VISIBLE);
			// pageIndex is pre-incremented, so from pageIndex 0 the retry asks for page 1.
			owner.loadAppList(5, ++owner.pageIndex,
					owner.pageSize);
		} else {
			owner.showToast(R.string.suite_no_network);
		}
	}
}
