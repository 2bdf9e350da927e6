/*
 * Animation listener that finishes the ShortcutActivity when the animation ends; start and repeat
 * events do nothing.
 */
package com.solsalix.amsuite;

import android.view.animation.Animation;

final class ShortcutAnimationListener implements Animation.AnimationListener{
	
	private ShortcutActivity activity;

	ShortcutAnimationListener(ShortcutActivity activity){
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.finish();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
