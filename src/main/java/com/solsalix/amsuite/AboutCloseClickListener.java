/*
 * Closes the about screen on any click by finishing the activity passed in at construction.
 */
package com.solsalix.amsuite;

import android.view.View;

final class AboutCloseClickListener implements View.OnClickListener {
	private AboutActivity activity;

	AboutCloseClickListener(AboutActivity a) {
		this.activity = a;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
