/*
 * Posted by PopupAnimationListener2 when an animation ends with keepVisible false; it dismisses
 * the fragment's popupWindow and hides guideImage.
 */
package com.solsalix.amsuite;

import android.view.View;

/**
 * 提示窗口隐藏视图的任务
 *
 */
final class DismissPopupRunnable implements Runnable {
	private PopupAnimationListener2 listener;
	DismissPopupRunnable(PopupAnimationListener2 listener) {
		this.listener=listener;
	}
	 //提示窗口隐藏视图
	@Override
	public final void run() {
		listener.fragment.popupWindow.dismiss();
		listener.fragment.guideImage.setVisibility(View.GONE);
	}
}
