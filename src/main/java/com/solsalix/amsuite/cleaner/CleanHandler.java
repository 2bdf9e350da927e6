/*
 * Turns cleanup messages posted by worker threads into CleanListener calls on the handler's own
 * thread. The listener travels in msg.obj, and codes 0 to 5 stand for the memory result, cache
 * size, start, end, progress and completion.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 消息处理类
 * 
 *
 */
final class CleanHandler extends Handler
{
	/**
	 * 消息处理 handleMessage 
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
		{ // 后台进程查杀
			// Code 0 passes the available memory measured before and after background processes
			// were killed.
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				Bundle b = msg.getData();
				long total = b.getLong("total");
				long oldava = b.getLong("oldAva");
				long newAva = b.getLong("newAva");

				listener.onStatus(0, oldava, newAva);
			}
		}
			break;

		case 1: // 垃圾扫描
		{
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				Bundle bundle = msg.getData();
				long cachesize = bundle.getLong("cachesize");

				listener.onStatus(1, -1L, cachesize);

				// After the cache size is reported, the end status (code 3) follows two seconds
				// later with the same listener.
				Message freeMsg = new Message();
				freeMsg.what = 3;
				freeMsg.obj = listener;
				sendMessageDelayed(freeMsg, 2000L);
			}
		}

			break;

		case 2: // 清理开始
		{
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				listener.onStatus(2, -1L, -1L);
			}
		}

			break;

		case 3: // 清理结束
		{
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				listener.onStatus(3, -1L, -1L);
			}
		}
			break;

		case 4: // 清理进度
		{
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				// arg1 carries the progress value.
				listener.onProgress(msg.arg1);
			}
		}

			break;

		case 5: // 清理完成
		{
			CleanListener listener = (CleanListener) msg.obj;
			if (listener != null)
			{
				listener.onComplete();
			}
		}

			break;
		default:
			super.handleMessage(msg);
			break;
		}
	}
}
