/*
 * Chains the guide's show and hide animations. When the show animation ends, the hide animation is
 * attached and started with a 4000 ms start offset. When the hide animation ends,
 * GuideDismissRunnable is posted to hide the image and dismiss the popup after the current
 * callback returns.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.view.animation.Animation;

final class GuideAnimationListener implements Animation.AnimationListener {
	// 是否为进入动画
	private boolean fadeIn;

	final AppGameFragment3 owner;

	public GuideAnimationListener(
			AppGameFragment3 owner, boolean fadeIn) {
		this.owner = owner;
		this.fadeIn = fadeIn;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.fadeIn) {
			this.owner.guideImage.setAnimation(this.owner.guideHideAnim);
			this.owner.guideHideAnim.setStartOffset(4000L);
			this.owner.guideHideAnim.startNow();
		} else {
			new Handler().post(new GuideDismissRunnable(this));
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
