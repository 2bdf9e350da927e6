package com.solsalix.amsuite.widget;

/**
 * 下载对话框回调
 */
public interface AppDownloadCallback {
	/**
	 * 下载
	 * 
	 * @param dialog
	 *            对话框
	 */
	void onAppAction(AppDownloadDialog dialog);
}
