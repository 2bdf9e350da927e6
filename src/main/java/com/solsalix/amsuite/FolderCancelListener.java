/*
 * Dialog callback that only dismisses the dialog; the activity argument is accepted but not kept.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

/**
 * Just close the dialog.
 */
final class FolderCancelListener implements CommonCallback {
	
	FolderCancelListener(FolderActivity activity) {
		
	}
	
	@Override
	public final void onAction(CommonDialog dialog) {
		dialog.dismiss();
	}

}
