/*
 * Title-bar handler that opens SuiteSearchActivity through the fragment's a(Intent, 0) and sets
 * the suite alpha fade-in and fade-out as the transition.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

final class SearchBarClickListener2 implements View.OnClickListener {
	private MyAppsFragment fragment;

	SearchBarClickListener2(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.c(), SuiteSearchActivity.class);
		fragment.a(intent, 0);
		fragment.c().overridePendingTransition(R.anim.suite_alpha_in,R.anim.suite_alpha_out);
	}

}
