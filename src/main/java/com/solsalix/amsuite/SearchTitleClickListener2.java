/*
 * Behaves like SearchClickListener3: starts SuiteSearchActivity from the fragment's c() and
 * applies the suite_alpha_in and suite_alpha_out transition; SuiteFragment attaches it to the
 * search bar.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

final class SearchTitleClickListener2 implements View.OnClickListener{
	
	private SuiteFragment fragment;

	SearchTitleClickListener2(SuiteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.c(), SuiteSearchActivity.class);
	   	fragment.c().startActivity(intent);
		fragment.c().overridePendingTransition(R.anim.suite_alpha_in, R.anim.suite_alpha_out);
	}
	
}
