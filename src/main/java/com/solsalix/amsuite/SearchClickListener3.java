/*
 * Click listener that starts SuiteSearchActivity from the fragment's c(), then overrides the
 * transition on that same object with suite_alpha_in and suite_alpha_out.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

final class SearchClickListener3 implements View.OnClickListener{
	
	private SuiteFragment fragment;
	
	SearchClickListener3(SuiteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		Intent myIntent = new Intent(fragment.c(), SuiteSearchActivity.class);
	   	fragment.c().startActivity(myIntent);
	   	fragment.c().overridePendingTransition(R.anim.suite_alpha_in, R.anim.suite_alpha_out);
	}
	
}
