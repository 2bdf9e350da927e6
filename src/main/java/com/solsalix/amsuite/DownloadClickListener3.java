/*
 * Click handler for the top download button: it builds an explicit intent for MgrSoftActivity from
 * the fragment's activity and starts it through the fragment.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 顶部的下载按钮(下载界面)的点击监听器
 */
final class DownloadClickListener3 implements OnClickListener {
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	DownloadClickListener3(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MgrSoftActivity.class);
		// The only data passed is the string extra showFrg with the value "download"; key and
		// value must match what the receiving activity looks up.
		intent.putExtra("showFrg", "download");
		fragment.startActivity(intent);
	}

}
