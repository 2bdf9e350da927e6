/*
 * Closes the share dialog by cancelling it when onShare is called, and keeps no state.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.ShareCallback;
import com.solsalix.amsuite.widget.ShareDialog;

final class ShareDialogCallback implements ShareCallback {

	ShareDialogCallback(ShareClickListener shareClickListener) {

	}

	@Override
	public void onShare(final ShareDialog shareDialog) {
		shareDialog.cancel();
	}

}
