/*
 * Runs reloadItems on the owner, then sends code 0 to owner.handler, so the handler only sees the
 * message after the reload has returned.
 */
package com.solsalix.amsuite;

import android.os.Message;

/**
 * 重新加载列表数据，完成后通知处理器
 */
final class LoadListRunnable implements Runnable
{
	private DownloadFragment owner;

	LoadListRunnable(DownloadFragment fragment)
	{
		owner = fragment;
	}

	@Override
	public final void run()
	{
		Message message = owner.handler.obtainMessage();
		owner.reloadItems();
		// 成功执行
		message.what = 0;
		owner.handler.sendMessage(message);
	}
}
