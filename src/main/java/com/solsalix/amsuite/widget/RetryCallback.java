package com.solsalix.amsuite.widget;

/**
 * 重试回调
 */
public interface RetryCallback {
	/**
	 * 重试
	 */
	void onRetry();
}
