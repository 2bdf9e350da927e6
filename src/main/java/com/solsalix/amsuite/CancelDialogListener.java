/*
 * Dialog callback that only dismisses the dialog it receives; the fragment argument is ignored.
 */
package com.solsalix.amsuite;

import android.app.Dialog;

import com.solsalix.amsuite.widget.DialogListener;

final class CancelDialogListener implements DialogListener {
	CancelDialogListener(MyAppsFragment fragment) {
	}

	@Override
	public final void onDialogAction(Dialog dialog) {
		dialog.dismiss();
	}
}
