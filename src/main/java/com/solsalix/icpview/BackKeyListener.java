/*
 * Callback that IcpRelativeLayout invokes when the back key reaches it before the input method.
 */
package com.solsalix.icpview;

public interface BackKeyListener {
	/**
	 * 处理返回键监听
	 */
	void onBackKey();
}
