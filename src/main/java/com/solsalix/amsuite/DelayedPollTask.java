/*
 * Sends a what 1 message to the fragment's refreshHelper 1200 ms after this runs, so the refresh
 * happens later rather than at once.
 */
package com.solsalix.amsuite;

import android.os.Message;

final class DelayedPollTask implements Runnable {
	
	private AppGameFragment2 fragment;
	DelayedPollTask (AppGameFragment2 appGameFragment){
		this.fragment=appGameFragment;
	}

	@Override
	public final void run() {
		final Message message = this.fragment.refreshHelper.obtainMessage();
		message.what = 1;
		// 延迟1.2秒发送刷新消息
		this.fragment.refreshHelper.sendMessageDelayed(message, 1200);
	}
	
}
