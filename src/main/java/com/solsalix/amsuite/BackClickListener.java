/*
 * Handles the title-bar back button. In test mode it only finishes the activity. Otherwise it
 * starts the intent from F.a with FLAG_ACTIVITY_CLEAR_TOP, adds "page" set to "detail" when both
 * AppManager return-page checks pass, and then finishes the activity.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.support.v4.app.F;
import android.view.View;

import com.solsalix.amsuite.config.AppManager;

final class BackClickListener implements View.OnClickListener {

	private AppDetailFragment fragment;

	BackClickListener(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (this.fragment.testMode) {
			this.fragment.getActivity().finish();
		} else {
			Intent upIntent = F.a(this.fragment.getActivity());
			AppManager appConfig = AppManager.getInstance(this.fragment.getActivity()
					.getApplicationContext());
			if (appConfig.isReturnPageEnabled() && appConfig.isReturnPageAvailable()) {
				upIntent.putExtra("page", "detail");
			}
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.fragment.getActivity().startActivity(upIntent);
			this.fragment.getActivity().finish();
		}
	}
}
