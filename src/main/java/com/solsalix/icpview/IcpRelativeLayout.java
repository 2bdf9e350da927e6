/*
 * Relative layout that reports back-key events to a registered listener before the input method
 * handles them.
 */
package com.solsalix.icpview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public class IcpRelativeLayout extends RelativeLayout {
	private BackKeyListener backListener;

	public IcpRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IcpRelativeLayout(Context context) {
		super(context);
	}

	public final void setBackListener(BackKeyListener listener) {
		backListener = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		int KeyCode = event.getKeyCode();
		// The key action is not checked, so the listener runs for both the down and the up event
		// of one press; the event still goes on to super.
		if (KeyEvent.KEYCODE_BACK == KeyCode && backListener != null) {
			backListener.onBackKey();
		}
		return super.dispatchKeyEventPreIme(event);
	}

}
