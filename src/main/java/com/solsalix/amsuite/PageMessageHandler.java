/*
 * Applies page-load outcomes to the owner fragment: code 0 appends a page, 1 reports failure, 2
 * shows the empty state, 3 reports no more data. Each case ends by hiding the list's loading
 * footer and calling finishLoading, with true after data or end-of-data and false after failure or
 * empty content. Messages are dropped once the weakly held fragment is collected or its c()
 * returns null.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 处理从dataloader子线程返回的消息
 */
final class PageMessageHandler extends Handler
{
	private final WeakReference ownerRef;

	public PageMessageHandler(AppGameFragment3 fragment)
	{
		ownerRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message message)
	{
		AppGameFragment3 fragment = (AppGameFragment3) ownerRef.get();
		if (fragment == null || fragment.c() == null)
		{
			return;
		}

		switch (message.what)
		{
			case 0:// 数据加载完毕
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.errorLayout.setVisibility(View.GONE);

				ArrayList appList = (ArrayList) message.obj;
				if (appList != null)
				{
					// Pages accumulate in appList, e.g. two pages of 20 give 40 rows.
					fragment.appList.addAll(appList);
				}
				if (fragment.appList == null || fragment.appList.size() <= 0)
				{
					fragment.emptyText.setText(R.string.suite_app_empty);
					fragment.emptyText.setVisibility(View.VISIBLE);
				}
				else
				{
					// An empty page after earlier pages only shows a toast and leaves the adapter
					// untouched.
					if (appList.size() == 0)
					{
						CustomToast.makeText(fragment.c().getApplicationContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
					}
					else
					{
						fragment.adapter.notifyDataSetChanged();
					}

					fragment.listView.setLoadingVisible(false);
					fragment.listView.finishLoading(true);
				}
				break;

			case 1:// 数据加载出错
				// The full error view appears only when nothing has loaded yet; with rows already
				// shown they stay and only a toast reports the failure.
				if (fragment.appList.size() == 0)
				{
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.errorLayout.setVisibility(View.VISIBLE);
					fragment.refreshButton.setVisibility(View.VISIBLE);
					fragment.disconnectText.setText(R.string.suite_getdata_failure);
					fragment.disconnectText.setVisibility(View.VISIBLE);
				}
				// pageIndex goes down by one, e.g. from 3 to 2, whichever toast follows.
				fragment.pageIndex--;
				// The text depends on b.b: false selects suite_no_network, true
				// suite_getdataerror.
				if (!b.b(fragment.c().getApplicationContext()))
				{
					CustomToast.makeText(fragment.c().getApplicationContext(), R.string.suite_no_network, Toast.LENGTH_SHORT).show();
				}
				else
				{
					CustomToast.makeText(fragment.c().getApplicationContext(), R.string.suite_getdataerror, Toast.LENGTH_SHORT).show();
				}

				fragment.listView.setLoadingVisible(false);
				fragment.listView.finishLoading(false);
				break;

			case 2:// 没有内容
				fragment.showToast(R.string.no_data);
				fragment.emptyText.setText(R.string.suite_app_empty);
				fragment.emptyText.setVisibility(View.VISIBLE);
				fragment.loadingLayout.setVisibility(View.GONE);

				fragment.listView.setLoadingVisible(false);
				fragment.listView.finishLoading(false);
				break;

			case 3:// 没有更多数据
				fragment.errorLayout.setVisibility(View.GONE);
				fragment.loadingLayout.setVisibility(View.GONE);
				CustomToast.makeText(fragment.c().getApplicationContext(), R.string.no_data, Toast.LENGTH_SHORT).show();
				fragment.listView.setLoadingVisible(false);
				fragment.listView.finishLoading(true);
				break;
			default:
				super.handleMessage(message);
				break;
		}
	}
}
