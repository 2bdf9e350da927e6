/*
 * End action of the shrink animation on API 16+. It broadcasts the cell shrink action, makes the
 * grid fully transparent, then finishes the activity, and finish builds the result.
 */
package com.solsalix.amsuite;

import android.content.Intent;

/**
 * After shrink back animation, finish this folder activity.
 */
final class FolderShrinkRunnable implements Runnable {
	private FolderActivity activity;
	
	FolderShrinkRunnable(FolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.sendBroadcast(new Intent("com.solsalix.amsuite.action.cell.shrink"));
		// Alpha 0 keeps the shrunk grid from showing while the exit transition runs.
		activity.folderGrid.setAlpha(0.0F);
		activity.finish();
	}

}
