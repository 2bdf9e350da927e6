/*
 * Leaves the guide pages: starts IcpMainActivity from the guide activity held by the page
 * listener, then finishes the guide activity so that back does not return to it.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.view.View;

final class StartButtonClickListener implements
		android.view.View.OnClickListener {
	private GuidePageChangeListener pageListener;

	StartButtonClickListener(GuidePageChangeListener target) {
		pageListener = target;
	}

	@Override
	public void onClick(View view) {
		Intent mainintnet = new Intent(pageListener.activity,
				IcpMainActivity.class);
		pageListener.activity.startActivity(mainintnet);
		pageListener.activity.finish();
	}
}
