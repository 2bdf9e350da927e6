package com.solsalix.amsuite;

import android.view.View;

/**
 * Close this folder when the folder panel is clicked.
 */
final class FolderBackClickListener implements View.OnClickListener {
	private FolderActivity activity;
	
	FolderBackClickListener(FolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Panel taps take the same path as the back key, including the shrink animation on newer
		// API levels.
		activity.onBackPressed();
	}

}
