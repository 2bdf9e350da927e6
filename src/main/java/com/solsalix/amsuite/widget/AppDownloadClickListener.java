/*
 * Forwards a button click to its callback along with the owning dialog; the OK and cancel buttons
 * each get their own instance and callback.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 下载对话框点击事件
 */
final class AppDownloadClickListener implements
		android.view.View.OnClickListener {
	private AppDownloadDialog dialog;
	private AppDownloadCallback callback = null;

	/**
	 * 初始化
	 * 
	 * @param dialog_
	 *            运用的对话框
	 * @param callback_
	 *            点击后回调函数
	 */
	AppDownloadClickListener(AppDownloadDialog dialog_,
			AppDownloadCallback callback_) {
		this.dialog = dialog_;
		this.callback = callback_;
	}

	@Override
	public final void onClick(View v) {
		// Dismissal is left to the callback.
		this.callback.onAppAction(this.dialog);
	}
}
