/*
 * Cancel-button callback for the download dialog: it dismisses the dialog and ignores the fragment
 * argument.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.CommonCallback;
import com.solsalix.amsuite.widget.CommonDialog;

final class DownloadCancelListener implements CommonCallback {
	DownloadCancelListener(MyAppsFragment f) {
	}

	@Override
	public final void onAction(CommonDialog dialog) {
		dialog.dismiss();
	}
}
