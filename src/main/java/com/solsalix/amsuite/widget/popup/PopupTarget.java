/*
 * Wraps the view a guide bubble points at and gives that view's rectangle relative to another
 * view.
 */
package com.solsalix.amsuite.widget.popup;

import android.graphics.Rect;
import android.view.View;

/**
 * 引导气泡指向的目标视图
 */
public final class PopupTarget {
	private View view;

	public PopupTarget(View view) {
		this.view = view;
	}

	/**
	 * 目标在 parent 坐标系中的区域(两者须在同一窗口)
	 */
	final Rect getBounds(View parent) {
		int[] target = new int[2];
		int[] origin = new int[2];
		view.getLocationInWindow(target);
		parent.getLocationInWindow(origin);
		// Window positions are subtracted: a target at (100, 300) and a parent at (0, 50) give
		// left 100 and top 250.
		int left = target[0] - origin[0];
		int top = target[1] - origin[1];
		return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
	}
}
