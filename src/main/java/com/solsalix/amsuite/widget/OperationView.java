/*
 * A one-line, centered TextView with an operation-zone background that starts disabled, can show
 * an icon above its text, and stores an integer operation code read back through getPosition.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.solsalix.amsuite.R;

public class OperationView extends TextView {
	
	/**
	 * -1 means no operation code has been assigned yet; setPosition stores any value without
	 * checking.
	 */
	private int mOperCode = -1;

	public OperationView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		setGravity(Gravity.CENTER);
		setEllipsize(TextUtils.TruncateAt.END);
		setMaxLines(1);
		setEnabled(false);
		setBackgroundResource(R.drawable.bg_oper_zone);
	}

	public int getPosition() {
		return mOperCode;
	}

	public void setPosition(int mOperCode) {
		this.mOperCode = mOperCode;
	}

	/**
	 * 设置文字上方的图标
	 */
	public void setTopDrawable(Drawable drawable) {
		// Sizes the icon to its intrinsic bounds and clears the left, right and bottom drawables.
		setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
	}

}
