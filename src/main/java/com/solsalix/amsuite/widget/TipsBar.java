/*
 * A LinearLayout that animates itself when shown or hidden: becoming VISIBLE plays a
 * scale-from-top animation and becoming GONE plays a scale-from-bottom one, each loaded on first
 * use and then reused.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.solsalix.amsuite.R;

public class TipsBar extends LinearLayout {
	
	private Animation mEnterAnimation;
	private Animation mExitAnimation;

	public TipsBar(Context context) {
		super(context);
		init();
	}

	public TipsBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	}
	
	@Override
	public void setVisibility(int visibility) {
		// INVISIBLE plays no animation.
		switch(visibility){
		case View.VISIBLE:
			startEnterAni();
			break;
		case View.GONE:
			startExitAni();
			break;
		}
		super.setVisibility(visibility);
	}
	
	private void startEnterAni(){
		if(mEnterAnimation == null){
			mEnterAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_scale_from_top);
		}
		// Attached before super.setVisibility applies the new state, and restarted each time so
		// repeated calls replay it.
		setAnimation(mEnterAnimation);
		mEnterAnimation.start();
	}
	
	private void startExitAni(){
		if(mExitAnimation == null){
			mExitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.window_scale_from_bottom);
		}
		setAnimation(mExitAnimation);
		mExitAnimation.start();
	}

}
