/*
 * Fetches one page of tab apps off the calling thread and reports the outcome to host.handler. A
 * non-empty page with result code 0 becomes message 0, carrying the list both in obj and in the
 * data bundle. Any other outcome becomes message 1, and a null result sends nothing.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.TabAppListRequest;

import java.util.ArrayList;

final class AppListWorker implements Runnable {
	private int category;
	private AppGameFragment host;
	private int page;
	private int pageSize;
	private TabAppListRequest dataLoader;

	public AppListWorker(AppGameFragment host, int category, int page,
			int pageSize, TabAppListRequest dataLoader) {
		this.host = host;
		this.category = category;
		this.page = page;
		this.pageSize = pageSize;
		this.dataLoader = dataLoader;
	}

	@Override
	public final void run() {
		AppListResult result = dataLoader.getTabAppList(category, page,
				pageSize);

		if (result != null) {
			int resultCode = result.getResultCode();
			ArrayList apps = result.getAppList();

			// 加载网络数据
			if (resultCode == 0 && (apps != null) && (apps.size() > 0)) {
				// Code 0 with an empty list still counts as failure; for example, code 0 with size
				// 0 sends what 1.
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("resultCode", resultCode);
				bundle.putParcelableArrayList("applist", apps);
				message.setData(bundle);

				message.obj = apps;
				message.what = 0;
				host.handler.sendMessage(message);
			}
			// 网络异常或者加载失败
			else {
				Message message = new Message();
				message.what = 1;
				host.handler.sendMessage(message);
			}
		}
	}
}
