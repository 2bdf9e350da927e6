/*
 * Tips bar whose setVisibility attaches an animation: scale-from-top on VISIBLE and
 * scale-from-bottom on GONE. Each animation is loaded once and then reused.
 */
package com.solsalix.icpview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solsalix.icp.R;

/**
 * 
 * @类名： IcpTipsBar
 * @功能描述： 显示和隐藏时带动画的提示条
 * 
 */
public class IcpTipsBar extends LinearLayout {
	private Animation showAnimation;
	private Animation hideAnimation;

	public IcpTipsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IcpTipsBar(Context context) {
		super(context);
	}

	@Override
	public void setVisibility(int visibility) {
		// INVISIBLE matches no case and gets no animation, but every value is still applied after
		// the switch, and an animation plays even if the bar was already in that state.
		switch (visibility) {
		case View.VISIBLE:
			if (showAnimation == null) {
				showAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.icpwindow_scale_from_top);
			}
			setAnimation(showAnimation);
			showAnimation.start();
			break;
		case View.GONE:
			if (hideAnimation == null) {
				hideAnimation = AnimationUtils.loadAnimation(getContext(),
						R.anim.icpwindow_scale_from_bottom);
			}
			setAnimation(hideAnimation);
			hideAnimation.start();
			break;
		}
		super.setVisibility(visibility);
	}

}
