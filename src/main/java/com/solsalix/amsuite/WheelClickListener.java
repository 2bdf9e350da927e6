/*
 * Starts a cleaning run when the ball is tapped: it marks the fragment running, hides the glow,
 * disables the ball and option list, slides the space out with AnimationFlowListener code 6, which
 * begins the cleanup, and moves the list away, then tells the listener and records the tap.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

/**
 * 点击开始按钮监听 相关动画效果
 */
final class WheelClickListener implements View.OnClickListener {
	private SpeedMgrFragment fragment;

	WheelClickListener(SpeedMgrFragment manager) {
		fragment = manager;
	}

	@Override
	public final void onClick(View v) {
		fragment.running = true;
		fragment.ballLight.clearAnimation();
		fragment.ballLight.setVisibility(View.GONE);
		// The ball stays disabled so a second tap cannot start another run; the list disabled
		// below is re-enabled by AnimationFlowListener code 3.
		fragment.ballView.setEnabled(false);
		// 开始空格的动画
		Animation spaceAnim = AnimationUtils.loadAnimation(fragment.context,
				R.anim.suite_space_out);
		spaceAnim.setInterpolator(new LinearInterpolator());
		spaceAnim.setFillAfter(true);
		spaceAnim
				.setAnimationListener(new AnimationFlowListener(fragment, 6));
		fragment.spaceView.clearAnimation();
		fragment.spaceView.startAnimation(spaceAnim);
		fragment.spaceView.setVisibility(View.VISIBLE);
		fragment.optionList.setEnabled(false);
		// 开始功能列表的移动动画
		fragment.listLayout.clearAnimation();
		Animation listAnim = AnimationUtils.loadAnimation(
				fragment.c(), R.anim.suite_box_list_exit);
		listAnim.setFillAfter(true);
		listAnim.setInterpolator(new LinearInterpolator());
		// Code 0 has no branch, so only the space animation chains onward.
		listAnim.setAnimationListener(new AnimationFlowListener(fragment, 0));
		fragment.listLayout.startAnimation(listAnim);
		if (fragment.listener != null) {
			fragment.listener.onLoadStart();
		}
		fragment.titleText.setText(R.string.suite_speed_doing);
		if (fragment.statsReporter == null) {
			fragment.statsReporter = new UserActionStore(fragment.c()
					.getApplicationContext());
		}
		fragment.statsReporter.recordAction(2, fragment.d().getString(
				R.string.suite_click_wheel),"");
	}

}
