/*
 * Turns LoadTask's message codes into changes on the loading screen. Failure codes show the retry
 * button and a toast. Success marks the app manager's database ready and moves on to MainActivity.
 * Any other code finishes the activity.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsalix.icp.R;

import java.lang.ref.WeakReference;

final class LoadingHandler extends Handler {
	private LoadingActivity activity;
	/**
	 * Weak reference to the target, used for the steps that navigate or finish; those steps are
	 * skipped once the target is collected, while the strong field above is used for the view
	 * updates.
	 */
	private WeakReference activityRef;

	public LoadingHandler(LoadingActivity activity, LoadingActivity target) {
		this.activity = activity;
		this.activityRef = new WeakReference(target);
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 4097:
		case 4098:
		case 4099:
		case 4100:
			activity.loadingStub.setVisibility(View.GONE);
			activity.errorButton.setVisibility(View.VISIBLE);
			activity.showToast(R.string.suite_downloadfailure);
			break;
		case 4096:
			activity.loadingStub.setVisibility(View.GONE);
			LoadingActivity loadingActivity = (LoadingActivity) this.activityRef
					.get();
			if (loadingActivity != null) {
				loadingActivity.appManager.setDbReady(true);
				loadingActivity.startActivity(new Intent(loadingActivity,
						MainActivity.class));
				loadingActivity.finish();
			}
			break;
		default:
			super.handleMessage(message);
			loadingActivity = (LoadingActivity) this.activityRef.get();
			if (loadingActivity != null) {
				loadingActivity.finish();
			}
		}
	}
}
