/*
 * Each run queues message code 1 on the owner's downloadListener, delivered 1200 ms after run
 * executes, not after construction.
 */
package com.solsalix.amsuite;

import android.os.Message;

/**
 * 延时1200毫秒向处理器发送消息
 */
final class DelayedRetryRunnable implements Runnable
{
	private AppGameFragment3 owner;

	DelayedRetryRunnable(AppGameFragment3 fragment)
	{
		owner = fragment;
	}

	@Override
	public final void run()
	{
		Message message = owner.downloadListener.obtainMessage();
		message.what = 1;
		owner.downloadListener.sendMessageDelayed(message, 1200L);
	}
}
