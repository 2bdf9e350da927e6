/*
 * Handles the retry button on the error layout. Without a network it swaps in the no-network
 * message and keeps the error state. With a network it shows the loading panel, hides the error
 * layout and asks SyncManager to sync again.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.View.OnClickListener;

import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.data.HttpUtil;

/**
 * 底部Retry按钮的监听器
 */
final class RetryClickListener implements OnClickListener {
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	RetryClickListener(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (!HttpUtil.isNetworkAvailable(fragment.getActivity())) {

			fragment.errorResId = com.solsalix.icp.R.string.suite_cate_nonet;
			fragment.errorText.setText(fragment.errorResId);
			fragment.hasError = true;
		} else {

			fragment.loadingLayout.setVisibility(View.VISIBLE);
			fragment.errorLayout.setVisibility(View.GONE);
			fragment.hasError = false;
			// TalentFragment2 hears the outcome through onDataReady or onDataFailed, and it adds
			// itself as a listener in b() only when the database was not ready.
			SyncManager.getInstance(fragment.getActivity().getApplicationContext()).startSync();
		}
		
	}
	

}
