/*
 * Counts the fragment's score up to 100 on a background thread, sleeping 10 ms per step and
 * publishing each value, which onProgressUpdate passes to the fragment's onProgress. When done it
 * calls the listener's onLoadEnd and slides the ball in with AnimationFlowListener code 3, which
 * brings the rest of the screen back.
 */
package com.solsalix.amsuite;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.solsalix.icp.R;

/**
 * 开始速度测试任务
 */
final class SpeedTestTask extends AsyncTask {
	private SpeedMgrFragment fragment;
	SpeedTestTask(SpeedMgrFragment manager) {
		this.fragment = manager;
	}
	private Void runProgress() {
		int progress = fragment.score;
		// From a score of 70 this publishes 31 values, 70 through 100, over about 310 ms; a score
		// above 100 publishes none.
		for (int i = progress; i <= 100; i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			publishProgress(new Integer[] { i });
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return runProgress();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Activity activity = fragment.c();
		if (activity == null || fragment.f()) {
			return;
		}
		if (fragment.listener != null) {
			fragment.listener.onLoadEnd();
		}
		fragment.ballLayout.clearAnimation();
		Animation ballAnim = AnimationUtils.loadAnimation(
				fragment.context, R.anim.suite_ball_in);
		ballAnim.setInterpolator(new LinearInterpolator());
		ballAnim.setAnimationListener(new AnimationFlowListener(fragment, 3));
		fragment.ballLayout.startAnimation(ballAnim);
		fragment.startBgRotate();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		Integer[] arrayOfInteger = (Integer[]) values;
		fragment.onProgress(arrayOfInteger[0].intValue());
	}

}
