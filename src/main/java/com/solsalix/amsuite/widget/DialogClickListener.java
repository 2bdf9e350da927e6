/*
 * Sends each click on the view it is set on to the listener, along with the dialog given at
 * construction; listener must not be null.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.view.View;

/**
 * 对话框按钮的点击监听
 */
final class DialogClickListener implements View.OnClickListener {
	private Dialog dialog;
	private DialogListener listener;

	DialogClickListener(Dialog dialog, DialogListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public final void onClick(View view) {
		listener.onDialogAction(dialog);
	}
}
