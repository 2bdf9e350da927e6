/*
 * Loading indicator that expects a spinner image as its first inflated child and a text label as
 * its second. The spinner rotates linearly from inflation onward, restarts whenever the view is
 * made visible, and stops when the view is set INVISIBLE or GONE.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 加载等待布局
 */
public class LoadingLayout extends LinearLayout {
	
	private ImageView spinner;
	private TextView label;
	
	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingLayout(Context context) {
		super(context);
	}
	
	private void startSpinner() {
		if (spinner != null) {
			// Cleared first so that each call restarts the rotation from the beginning.
			spinner.clearAnimation();
			Animation rotateAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.suite_loading);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			spinner.startAnimation(rotateAnimation);
		}
	}

	public final void setLabelColor(int color) {
		// The label and spinner stay null until onFinishInflate, so these setters do nothing on an
		// instance built in code.
		if (label != null) {
			label.setTextColor(color);
		}
	}

	public final void setLabelText(String text) {
		if (label != null) {
			label.setText(text);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children are cast by position; any other child order throws ClassCastException.
		spinner = (ImageView) getChildAt(0);
		label = (TextView) getChildAt(1);
		startSpinner();
	}

	@Override
	public void setVisibility(int visibility) {
		switch (visibility) {
		case View.VISIBLE:
			startSpinner();
			break;

		case View.INVISIBLE:
		case View.GONE:
			if (spinner != null) {
				spinner.clearAnimation();
			}
			break;
		default:
			break;
		}

		super.setVisibility(visibility);
	}

}
