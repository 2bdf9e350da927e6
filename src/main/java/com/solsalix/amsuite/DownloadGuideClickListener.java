package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class DownloadGuideClickListener implements View.OnClickListener {

	private AppGameFragment3 owner;

	DownloadGuideClickListener(AppGameFragment3 paramAppGameFragment3) {
		this.owner = paramAppGameFragment3;
	}

	@Override
	public final void onClick(View paramView) {
		// Opens MgrSoftActivity with showFrg set to "download", started through the owning
		// fragment.
		Intent localIntent = new Intent(this.owner.c(), MgrSoftActivity.class);
		localIntent.putExtra("showFrg", "download");
		this.owner.a(localIntent);
	}
}
