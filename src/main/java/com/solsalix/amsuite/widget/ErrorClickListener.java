/*
 * Turns a button click in the error dialog into a call to onRetry; the callback receives no
 * arguments, and the dialog is not dismissed here.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 错误监听器
 */
final class ErrorClickListener implements View.OnClickListener {
	private ErrorLoadingDialog dialog;
	private RetryCallback callback = null;

	/**
	 * @param dialog_
	 *            错误对话框
	 * @param callback_
	 *            点击响应函数
	 */
	public ErrorClickListener(ErrorLoadingDialog dialog_,
			RetryCallback callback_) {
		this.dialog = dialog_;
		this.callback = callback_;
	}

	@Override
	public final void onClick(View v) {
		this.callback.onRetry();
	}
}
