/*
 * Adds a translucent view as a floating system window that stays on top and can be moved by
 * setting new x and y offsets. The view must be set with setView before showWindow adds it.
 * setPosition only stores offsets for the next add, while updatePosition also relayouts the view
 * already added. closeWindow removes the view and clears the shown flag.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class DragFolatVindow {
	private volatile boolean isShown = false;
	private WindowManager mWindowMgr;
	private WindowManager.LayoutParams mWindowParams;
	private View mView;
	private Context mContext;

	public DragFolatVindow(Context context) {
		// The application context is kept, so the window is not tied to an activity's lifetime.
		mContext = context.getApplicationContext();
		mWindowMgr = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		initLayParams();
	}
	
	public boolean isShowing(){
		return isShown;
	}
	public void setView(View view) {
		mView = view;
	}
	public void updatePosition(int newX, int newY) {
		mWindowParams.x = newX;
		mWindowParams.y = newY;
		// The view must already be added with showWindow, since the window manager can only update
		// the layout of a view it holds.
		mWindowMgr.updateViewLayout(mView, mWindowParams);
	}
	public void setPosition(int startX,int startY) {
		mWindowParams.x = startX;
		// No update is made here, so this only affects where the view appears on the next
		// showWindow.
		mWindowParams.y = startY;
	}
	private void initLayParams() {
		mWindowParams = new WindowManager.LayoutParams();
		mWindowParams.alpha = 0.5f;
		// The system alert type puts the view above other apps, and adding it requires the app to
		// have the overlay permission.
		mWindowParams.type =  WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		mWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		mWindowParams.format = PixelFormat.RGBA_8888;
		// With top-left gravity, x and y are pixel offsets from the screen's top-left corner.
		mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;
		// Not focusable means key input keeps going to the window underneath, and not touch-modal
		// means touches outside the view also reach the windows behind it.
		mWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
	}
	public void showWindow(){
		// The flag is set before addView, so isShowing() reports true as soon as the add starts.
		isShown = true;
		mWindowMgr.addView(mView, mWindowParams);
	}
	public void closeWindow(){
		isShown = false;
		mWindowMgr.removeView(mView);
	}
}
