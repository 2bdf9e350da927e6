package com.solsalix.amsuite.widget;

/**
 * 拖拽结束监听器
 */
public interface DragEndListener {
	/**
	 * 拖拽结束响应函数
	 */
	public void onDragEnd();
}
