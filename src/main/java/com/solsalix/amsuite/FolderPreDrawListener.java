/*
 * One-shot pre-draw hook: on the first pre-draw it unregisters itself, sets preDrawDone on the
 * activity, and lets the frame draw.
 */
package com.solsalix.amsuite;

import android.view.ViewTreeObserver;

/**
 * Marks the folder grid's pre-draw pass as done.
 */
final class FolderPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private FolderActivity activity;
	
	FolderPreDrawListener(FolderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onPreDraw() {
		activity.folderGrid.getViewTreeObserver().removeOnPreDrawListener(this);
		activity.preDrawDone = true;
		return true;
	}

}
