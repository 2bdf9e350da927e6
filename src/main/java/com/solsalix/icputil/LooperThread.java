/*
 * Thread that prepares a Looper and then runs its message loop.
 */
package com.solsalix.icputil;

import android.os.Looper;

final class LooperThread extends Thread {
	LooperThread(CrashHandler crashHandler) {
	}

	public final void run() {
		Looper.prepare();
		Looper.loop();
	}
}
