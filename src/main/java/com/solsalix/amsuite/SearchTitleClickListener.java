/*
 * Click handler for the title text that does the same as SearchBarClickListener: it starts
 * SuiteSearchActivity for a result with request code 0 and applies the alpha_in and alpha_out
 * transition.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 搜索按钮的监听器
 */
final class SearchTitleClickListener implements OnClickListener {
	
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	SearchTitleClickListener(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SuiteSearchActivity.class);
		// Request code 0 is shared with the search bar, so a result handler cannot tell which of
		// the two views opened the search.
		fragment.startActivityForResult(intent, 0);
		fragment.getActivity().overridePendingTransition(com.solsalix.icp.R.anim.alpha_in,
				com.solsalix.icp.R.anim.alpha_out);
	}

}
