/*
 * After FolderActivity's grid is laid out, computes the offset and scale that map the grid onto
 * the folder's original rectangle, then starts the expand animation.
 */
package com.solsalix.amsuite;

import android.view.ViewTreeObserver;

final class FolderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{

	private FolderActivity folder;

	FolderLayoutListener(FolderActivity folderactivity)
	{
		folder = folderactivity;
	}

	public final void onGlobalLayout()
	{	
		if (folder.preDrawDone)
		{
			// Clearing the flag first keeps later layout passes from restarting the animation. For
			// example, a folder 100 px wide over a grid measuring 400 px gives scaleXStart 0.25,
			// and folderLeft 50 with the grid at x 20 gives an X offset of 30.
			folder.preDrawDone = false;

			int ai[] = new int[2];
			folder.folderGrid.getLocationOnScreen(ai);
			folder.translationXOffset = folder.folderLeft - ai[0];
			folder.translationYOffset = folder.folderTop - ai[1];
			folder.scaleXStart = (float)folder.folderWidth / (float)folder.folderGrid.getMeasuredWidth();
			folder.scaleYStart = (float)folder.folderHeight / (float)folder.folderGrid.getMeasuredHeight();
			folder.animateExpand();
		}
	}
}
