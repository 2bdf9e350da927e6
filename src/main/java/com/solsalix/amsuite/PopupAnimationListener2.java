/*
 * Listens for the end of an animation. When keepVisible is true it starts hideAnim on guideImage
 * with a 4000 ms start offset; otherwise it posts a DismissPopupRunnable to close the popup.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.view.animation.Animation;

/**
 * 弹出和消失动画的监听器
 *
 */
final class PopupAnimationListener2 implements Animation.AnimationListener {
	/**
	 * 所属的碎片
	 */
	final AppGameFragment2 fragment;
	/**
	 * 动画结束后是否延迟播放隐藏动画
	 */
	private boolean keepVisible;
		
	/**
	 * 构造器
	 * @param fragment 所属的碎片
	 * @param keepVisible 动画结束后是否延迟播放隐藏动画
	 */
	public PopupAnimationListener2(AppGameFragment2 fragment, boolean keepVisible) {
		this.fragment=fragment;
		this.keepVisible = keepVisible;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (keepVisible == true) {//延迟4秒后播放隐藏动画
			fragment.guideImage.setAnimation(fragment.hideAnim);
			fragment.hideAnim.setStartOffset(4000);
			fragment.hideAnim.startNow();	
		} else {//关闭提示窗口
			// Posting defers the dismissal until after this animation callback returns.
			new Handler().post(new DismissPopupRunnable(this));
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation){}
	
	@Override
	public void onAnimationStart(Animation animation){}
}
