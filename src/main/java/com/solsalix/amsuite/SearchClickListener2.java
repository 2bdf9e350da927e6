/*
 * Title-text handler that behaves like the title-bar one: it opens SuiteSearchActivity through
 * a(intent, 0) and applies the suite alpha fade transitions.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

final class SearchClickListener2 implements View.OnClickListener {
	private MyAppsFragment fragment;

	SearchClickListener2(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(fragment.c(), SuiteSearchActivity.class);
		fragment.a(intent,0);
		fragment.c().overridePendingTransition(R.anim.suite_alpha_in,R.anim.suite_alpha_out);
	}
}
