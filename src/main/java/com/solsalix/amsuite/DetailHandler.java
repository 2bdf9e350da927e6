/*
 * Delivers DetailLoadTask's results on the thread that created the handler and routes them to
 * showDetail or showLoadFailure. It holds the fragment weakly and drops a message when the
 * fragment has been collected or detached.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DetailHandler extends Handler {

	private final WeakReference<AppDetailFragment> activityRef;

	public DetailHandler(AppDetailFragment frag) {
		this.activityRef = new WeakReference<AppDetailFragment>(frag);
	}

	// what 0: detail loaded, what 1: loading failed
	@Override
	public final void handleMessage(final Message msg) {
		AppDetailFragment fragment = this.activityRef.get();
		if (fragment != null && fragment.getActivity() != null) {
			switch (msg.what) {
			case 0:
				fragment.showDetail(msg);
				break;
			case 1:
				fragment.showLoadFailure();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}
}
