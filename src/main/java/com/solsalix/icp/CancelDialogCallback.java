/*
 * Confirm-dialog callback that only closes the dialog; the fragment passed in is ignored.
 */
package com.solsalix.icp;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;

final class CancelDialogCallback implements ConfirmCallback {

	CancelDialogCallback(IcpQueryFragment target) {
	}
	
	@Override
	public void onConfirm(ConfirmDialog dialog) {
		dialog.dismiss();
	}

}
