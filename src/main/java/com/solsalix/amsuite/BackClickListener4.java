/*
 * Click listener that calls finish() on the object returned by the given SuiteFragment's c().
 */
package com.solsalix.amsuite;

import android.view.View;

final class BackClickListener4 implements View.OnClickListener{
	
	private SuiteFragment fragment;
	
	BackClickListener4(SuiteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.c().finish();
	}
	
}
