/*
 * Closes the result-list activity when its back control is tapped; the clicked view is not used.
 */
package com.solsalix.icp;

import android.view.View;

final class ListBackClickListener implements View.OnClickListener {

	private IcpListActivity activity;

	ListBackClickListener(IcpListActivity target) {
		activity = target;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
