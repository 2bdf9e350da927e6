package com.solsalix.amsuite.widget;

/**
 * 对话框回调
 */
public interface ConfirmCallback {
	/**
	 * 确定
	 * 
	 * @param dialog
	 *            对话框
	 */
	void onConfirm(ConfirmDialog dialog);
}
