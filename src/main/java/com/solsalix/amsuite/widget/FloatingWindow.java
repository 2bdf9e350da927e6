/*
 * Floats one view above other apps through the WindowManager. Set the view and, if wanted, its
 * start position, then call show. While shown, updatePosition moves the view, and hide removes it.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public final class FloatingWindow {
	private volatile boolean shown = false;
	private Context context;
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private View view;

	public FloatingWindow(Context context) {
		// The application context keeps the window from holding on to an activity.
		this.context = context.getApplicationContext();
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		this.params = new WindowManager.LayoutParams();
		this.params.alpha = 0.5F;
		// A system alert window, which needs the overlay permission to be added.
		this.params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		this.params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		this.params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.params.format = PixelFormat.RGBA_8888;
		// Top-left gravity makes x and y offsets from the screen's top-left corner.
		this.params.gravity = Gravity.LEFT | Gravity.TOP;
		// Key input and touches outside the view pass to the windows beneath.
		this.params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
	}

	/**
	 * 根据坐标移动窗口
	 * 
	 * @param x
	 *            X方向坐标
	 * @param y
	 *            Y方向坐标
	 */
	public final void updatePosition(int x, int y) {
		this.params.x = x;
		this.params.y = y;
		// The view must already have been added by show, or the WindowManager rejects the update.
		this.windowManager.updateViewLayout(this.view, this.params);
	}

	/**
	 * 设置窗口View
	 * 
	 * @param view
	 *            view
	 */
	public final void setView(View view) {
		this.view = view;
	}

	/**
	 * 窗口是否可见
	 * 
	 * @return true可见，false未显示
	 */
	public final boolean isShown() {
		return this.shown;
	}

	/**
	 * 显示窗口
	 */
	public final void show() {
		this.shown = true;
		this.windowManager.addView(this.view, this.params);
	}

	/**
	 * 位置
	 * 
	 * @param x
	 *            X方向坐标
	 * @param y
	 *            Y方向坐标
	 */
	public final void setPosition(int x, int y) {
		this.params.x = x;
		this.params.y = y;
	}

	/**
	 * 隐藏窗口
	 */
	public final void hide() {
		this.shown = false;
		this.windowManager.removeView(this.view);
	}
}
