/*
 * Click listener that finishes SuiteSearchActivity and replaces its exit transition with the
 * suite_alpha_in and suite_alpha_out animations.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.icp.R;

final class SearchBackClickListener implements View.OnClickListener{
	
	private SuiteSearchActivity activity;
	
	SearchBackClickListener(SuiteSearchActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		// Calling overridePendingTransition right after finish() makes it apply to this exit
		// transition.
		activity.overridePendingTransition(R.anim.suite_alpha_in, R.anim.suite_alpha_out);
	}
	
}
