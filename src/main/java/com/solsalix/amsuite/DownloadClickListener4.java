/*
 * Click listener that builds an intent for MgrSoftActivity with the extra showFrg set to
 * "download" and passes it to the fragment's a(intent).
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class DownloadClickListener4 implements View.OnClickListener{
	
	private SuiteFragment fragment;
	
	DownloadClickListener4(SuiteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {

		Intent intent=new Intent(fragment.c(),MgrSoftActivity.class);
		intent.putExtra("showFrg","download");
		fragment.a(intent);
	}
	
}
