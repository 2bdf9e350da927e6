/*
 * Click handler for the back view; it calls finish() on the fragment's c() result.
 */
package com.solsalix.amsuite;

import android.view.View;

final class BackClickListener3 implements View.OnClickListener {
	private MyAppsFragment fragment;

	BackClickListener3(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		fragment.c().finish();
	}
}
