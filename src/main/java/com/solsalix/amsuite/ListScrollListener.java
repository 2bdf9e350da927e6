/*
 * Tracks scrolling of the owner's list: isPaused is true while it moves, and when it stops the
 * first visible position and its pixel offset are saved.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滚动监听
 */
final class ListScrollListener implements AbsListView.OnScrollListener
{
	private DownloadFragment owner;

	ListScrollListener(ListHandler listHandler, DownloadFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
		{// 滚动已经停止
			owner.isPaused = false;
			// 记录当前位置
			owner.scrollPosition = owner.listView.getFirstVisiblePosition();
			View child = owner.listView.getChildAt(0);
			// E.g. position 12 with offset -30 means row 12's top is 30 px above the list top; an
			// empty list saves 0.
			owner.scrollOffset = child == null ? 0 : child.getTop();
		}
		else
		{// 屏幕正在滚动
			owner.isPaused = true;
		}
	}
}
