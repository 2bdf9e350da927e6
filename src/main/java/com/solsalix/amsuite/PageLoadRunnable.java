/*
 * Fetches one page of a tab's app list and reports to the owner's dataLoader: code 0 carries the
 * list in obj, code 1 signals failure, matching PageMessageHandler's cases. The b.a result is used
 * first, and loader.getTabAppList is called only when that is null or has a nonzero code.
 */
package com.solsalix.amsuite;

import android.os.Message;
import android.support.v4.app.b;
import android.support.v4.app.k;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.TabAppListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 页面内容加载器
 */
final class PageLoadRunnable implements Runnable
{
	private int tabType;

	private int page;

	private int pageSize;

	private TabAppListRequest loader;

	private WeakReference ownerRef;

	public PageLoadRunnable(AppGameFragment3 fragment, int tabType, int page, int pageSize, TabAppListRequest loader)
	{
		this.tabType = tabType;
		this.page = page;
		this.pageSize = pageSize;
		this.loader = loader;
		// Held weakly, so run does nothing once the fragment is collected.
		this.ownerRef = new WeakReference(fragment);
	}

	@Override
	public final void run()
	{
		AppGameFragment3 fragment = (AppGameFragment3) ownerRef.get();
		if (fragment != null)
		{
			k activity = fragment.c();
			if (activity != null)
			{
				// 先取缓存，缓存无效时再从服务端获取
				AppListResult appListResult = b.a(activity, "tabid" + this.tabType + "-" + this.page);
				// The key for tabType 2 and page 3 is "tabid2-3".
				if (appListResult == null || appListResult.getResultCode() != 0)
					appListResult = loader.getTabAppList(this.tabType, this.page, this.pageSize);
				// If both sources give null, no message is sent, so the receiver never hears about
				// this page.
				if (appListResult == null)
					return;
				int resultCode = appListResult.getResultCode();
				ArrayList appList = appListResult.getAppList();
				if (resultCode == 0 && appList != null)
				{
					if (fragment != null)
					{
						Message message = new Message();
						message.obj = appList;
						message.what = 0;
						fragment.dataLoader.sendMessage(message);
					}
				}
				else
				{
					if (fragment != null)
					{
						Message message = new Message();
						message.what = 1;
						fragment.dataLoader.sendMessage(message);
					}
				}
			}
		}
	}
}
