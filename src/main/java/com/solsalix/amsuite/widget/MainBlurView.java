/*
 * Image view that plays an enter animation when made visible and an exit animation when set to
 * GONE. Each animation is loaded on first use and then reused.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solsalix.icp.R;

/**
 * 模糊背景
 */
public class MainBlurView extends ImageView {
	
	private Animation enterAnimation;
	private Animation exitAnimation;

	public MainBlurView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainBlurView(Context context) {
		super(context);
	}

	/**
	 * 显示或隐藏时播放进入/退出动画
	 */
	@Override
	public void setVisibility(int visibility) {
		// INVISIBLE and any other value play no animation and only change visibility.
		switch (visibility) {
		case View.VISIBLE:
			if (enterAnimation == null) {
				enterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.suite_main_blur_enter);
			}
			setAnimation(enterAnimation);
			enterAnimation.start();
			break;

		case View.GONE:
			if (exitAnimation == null) {
				exitAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.suite_main_blur_exit);
			}
			setAnimation(exitAnimation);
			exitAnimation.start();
			break;
		}
		
		// Visibility changes after the animation is attached, for every value, including those not
		// handled above.
		super.setVisibility(visibility);
	}

}
