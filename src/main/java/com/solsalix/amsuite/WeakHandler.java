/*
 * Routes loader messages to an AppGameFragment held only weakly, so a pending message does not
 * keep that fragment alive.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

 final class WeakHandler extends Handler {
	private final WeakReference hostRef;

	public WeakHandler(AppGameFragment host) {
		this.hostRef = new WeakReference(host);
	}

	@Override
	public final void handleMessage(Message inMessage) {
		AppGameFragment host = (AppGameFragment) this.hostRef.get();
		// Messages are dropped once the host has been collected or its c() returns null. what 0, 1
		// and 2 go to the loaded, failure and empty handlers.
		if ((host != null) && (host.c() != null))
			switch (inMessage.what) {
			case 0:
				host.onAppsLoaded(inMessage);
				break;
			case 1:
				host.showLoadFailure();
				break;
			case 2:
				host.showEmpty();
				break;
			default:
				super.handleMessage(inMessage);
				break;
			}
	}
}
