package com.solsalix.amsuite.widget;

/**
 * 动作监听器(加载更多、重试)
 */
public interface ActionListener {
	/**
	 * 动作响应函数
	 */
	void onAction();
}
