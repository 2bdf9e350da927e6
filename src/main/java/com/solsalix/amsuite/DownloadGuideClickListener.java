/*
 * Tapping the download guide opens MgrSoftActivity with the extra showFrg set to "download",
 * passing the intent to the owner's a(intent).
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class DownloadGuideClickListener implements View.OnClickListener {

	private AppGameFragment3 owner;

	DownloadGuideClickListener(AppGameFragment3 owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.owner.c(), MgrSoftActivity.class);
		intent.putExtra("showFrg", "download");
		this.owner.a(intent);
	}
}
