/*
 * Applies a finished list reload on the handler's thread: code 0 hides the wait view, then shows
 * either the populated list or the empty view depending on allItems. The fragment is held weakly,
 * so messages arriving after it is collected are dropped.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 列表刷新消息处理器
 */
final class ListHandler extends Handler
{
	private final WeakReference ownerRef;

	public ListHandler(DownloadFragment fragment)
	{
		ownerRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message message)
	{
		DownloadFragment fragment = (DownloadFragment) ownerRef.get();
		if (fragment == null)
		{
			return;
		}

		switch (message.what)
		{
			case 0: // list刷新成功
				fragment.waitLayout.setVisibility(View.GONE);
				if (fragment.allItems.size() > 0)
				{
					// Both lists reach the adapter before it is attached, so the first layout
					// already sees them.
					fragment.adapter.setFinishedItems(fragment.finishedItems);
					fragment.adapter.setDownloadingItems(fragment.downloadingItems);
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.listView.setAdapter(fragment.adapter);

					fragment.listView.setOnScrollListener(new ListScrollListener(this, fragment));
				}
				else
				{// 列表没有项目
					fragment.emptyLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}
	}
}
