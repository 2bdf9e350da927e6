/*
 * Finishes the TitleBaseActivity it was created with when the attached view is clicked.
 */
package com.solsalix.amsuite;

import android.view.View;

final class TitleActivityCloseListener implements View.OnClickListener {
	private TitleBaseActivity activity;

	TitleActivityCloseListener(TitleBaseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		this.activity.finish();
	}
}
