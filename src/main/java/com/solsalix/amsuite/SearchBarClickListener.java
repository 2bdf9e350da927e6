/*
 * Click handler for the search bar: it starts SuiteSearchActivity for a result with request code 0
 * and swaps the window transition for the alpha_in and alpha_out animations.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 顶部搜索框的点击监听器
 */
final class SearchBarClickListener implements OnClickListener {
	
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	SearchBarClickListener(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), SuiteSearchActivity.class);
		fragment.startActivityForResult(intent, 0);
		// overridePendingTransition applies to the activity start just made, so it has to come
		// right after startActivityForResult.
		fragment.getActivity().overridePendingTransition(com.solsalix.icp.R.anim.alpha_in,
				com.solsalix.icp.R.anim.alpha_out);
	}

}
