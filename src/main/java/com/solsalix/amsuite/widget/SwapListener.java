package com.solsalix.amsuite.widget;

/**
 * 交换监听器
 */
public interface SwapListener {
	/**
	 * 交换响应函数
	 */
	void onSwap();
}
