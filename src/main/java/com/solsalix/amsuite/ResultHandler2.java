/*
 * Drives TalentFragment2's progress animation from messages sent by ResultLoaderTask, keyed on
 * arg1. A mode-1 result starts the mode-2 counting thread. Each mode-2 step updates progress with
 * the installed list's size and the current count in arg2.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ResultHandler2 extends Handler
{
	private WeakReference activityRef;

	public ResultHandler2(TalentFragment2 fragment) {
		super();
		this.activityRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		TalentFragment2 activity = (TalentFragment2) this.activityRef.get();
		switch (message.arg1) {
		case 1:
			// Starts the counting pass. The message is dropped if the fragment was already
			// collected.
			if (activity != null) {
				new Thread(new ResultLoaderTask(activity, 2)).start();
			}
			break;
		case 2:
			if (activity != null) {
				activity.updateProgress(activity.installedAppList.size(),
						message.arg2);
			}
		default:
			break;
		}
	}
}
