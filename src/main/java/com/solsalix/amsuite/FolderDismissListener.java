package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.AppDownloadCallback;
import com.solsalix.amsuite.widget.AppDownloadDialog;

/**
 * Just close this dialog when the cancel button is clicked.
 */
final class FolderDismissListener implements AppDownloadCallback {
	
	/**
	 * The activity is not kept; dismissing needs only the dialog passed to the callback.
	 */
	FolderDismissListener(FolderActivity activity) {
		
	}
	
	@Override
	public final void onAppAction(AppDownloadDialog dialog) {
		dialog.dismiss();
	}

}
