package com.solsalix.amsuite.widget;

/**
 * 布局变化监听器
 */
public interface LayoutChangeListener {
	/**
	 * 改变响应函数
	 */
	void onLayoutChanged();
}
