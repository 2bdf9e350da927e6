/*
 * Receives the CommonDialog whose button was pressed, by way of CommonClickListener.
 */
package com.solsalix.amsuite.widget;

/**
 * 通用对话框按钮点击回调
 */
public interface CommonCallback {

	public abstract void onAction(CommonDialog dialog);
	
}
