/*
 * Passes a click on a confirm dialog button to its callback with the dialog; OK and cancel each
 * get their own instance.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 确定对话框点击事件
 */
final class ConfirmClickListener implements android.view.View.OnClickListener {
	private ConfirmDialog dialog;
	private ConfirmCallback callback = null;

	public ConfirmClickListener(ConfirmDialog dialog,
			ConfirmCallback callback) {
		this.dialog = dialog;
		this.callback = callback;
	}

	@Override
	public final void onClick(View v) {
		callback.onConfirm(this.dialog);
	}
}
