/*
 * Handles a click in the app list screen by starting MainActivity with an added launch flag, then
 * finishing the list activity so it leaves the back stack.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class AppListMainClickListener implements View.OnClickListener {
	private AppListActivity activity;

	AppListMainClickListener(AppListActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, MainActivity.class);
		intent.addFlags(67108864);
		this.activity.startActivity(intent);
		this.activity.finish();
	}
}
