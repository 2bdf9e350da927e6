/*
 * Drives the next step of the speed-up screen when an animation ends, choosing the step from the
 * event code given at construction. Code 6, set by WheelClickListener once the space slides out,
 * hides the ball, spins the ring with code 4 and asks the scanner to start cleanup with the
 * current score. Code 4 shows the ball again when that ring ends. Code 3, set by SpeedTestTask,
 * brings the space and option list back, fades out both result lines and clears the fragment's
 * running flag. Any other code, such as -1, 0 or 5 used elsewhere, does nothing on end.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.solsalix.icp.R;

/**
 * 实现管理界面动画播放顺序的控制
 */
final class AnimationFlowListener implements Animation.AnimationListener {
	/**
	 * Picks the branch onAnimationEnd takes; it is fixed for the life of this listener, so a new
	 * listener is made for each chained animation.
	 */
	private int eventType;
	private SpeedMgrFragment fragment;

	public AnimationFlowListener(SpeedMgrFragment manager, int result) {
		this.fragment = manager;
		this.eventType = result;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (this.eventType == 3) {
			Animation spaceAppear = AnimationUtils.loadAnimation(fragment.context,
					R.anim.suite_space_in);
			spaceAppear.setInterpolator(new LinearInterpolator());
			spaceAppear.setFillAfter(true);
			// The follow-up space animation gets code -1, so its end starts nothing further.
			spaceAppear.setAnimationListener(new AnimationFlowListener(fragment, -1));
			fragment.spaceView.startAnimation(spaceAppear);
			fragment.spaceView.setVisibility(View.VISIBLE);

			fragment.cacheText.clearAnimation();
			Animation cacheAnim = AnimationUtils.loadAnimation(fragment.context,
					R.anim.suite_result_out);
			cacheAnim.setInterpolator(new LinearInterpolator());
			cacheAnim.setFillAfter(true);
			fragment.cacheText.startAnimation(cacheAnim);
			fragment.cacheText.setVisibility(View.GONE);

			fragment.memoryText.clearAnimation();
			Animation memoryAnim = AnimationUtils.loadAnimation(fragment.context,
					R.anim.suite_result_out);
			memoryAnim.setInterpolator(new LinearInterpolator());
			memoryAnim.setFillAfter(true);
			fragment.memoryText.startAnimation(memoryAnim);
			fragment.memoryText.setVisibility(View.GONE);

			// Re-enables the list that WheelClickListener disabled while the list slides back in;
			// running returns to false only here, closing the run that the tap opened.
			fragment.optionList.setEnabled(true);
			fragment.listLayout.clearAnimation();
			Animation listAnim = AnimationUtils.loadAnimation(fragment.c(),
					R.anim.suite_box_list_in);
			listAnim.setFillAfter(true);
			listAnim.setInterpolator(new LinearInterpolator());
			fragment.listLayout.startAnimation(listAnim);
			fragment.running = false;
		} else if (this.eventType == 4) {
			fragment.ballView.setVisibility(View.VISIBLE);
		} else if (this.eventType == 6) {
			fragment.ballView.setVisibility(View.GONE);
			fragment.ballCircle.clearAnimation();
			Animation circleAnim = AnimationUtils.loadAnimation(fragment.context,
					R.anim.suite_circle);
			circleAnim.setInterpolator(new LinearInterpolator());
			circleAnim.setAnimationListener(new AnimationFlowListener(fragment, 4));
			fragment.ballCircle.startAnimation(circleAnim);
			fragment.scoreLayout.setVisibility(View.VISIBLE);
			fragment.ballCircle.setVisibility(View.VISIBLE);
			fragment.scanner.startCleanup(fragment, fragment.score);
		}
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
