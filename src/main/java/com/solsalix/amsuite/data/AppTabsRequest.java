/*
 * Fetches the home tab layout and flattens it into one AppListBean row per package. Each row
 * carries its tab's image URL, background colour, name, id and sort name. getTabs sends the base
 * parameters with request code 21, and parseTabs hands the rows to the DownloadDao built in the
 * constructor. The caller gets back only the result code.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.db.DownloadDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppTabsRequest extends BaseRequest {

	private DownloadDao tabCache;
	
	public AppTabsRequest(Context context) {
		// The application context is passed up, and the DAO is built from getContext, so both
		// share that context.
		super(context.getApplicationContext());
		tabCache = new DownloadDao(getContext());
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString return from server
	 */
	private AppListResult parseTabs(String jsonStr) {
		ArrayList<AppListBean> tabs = null;
		int resultCode = -1;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject tabsJson = new JSONObject(jsonStr);
				resultCode = tabsJson.getInt("result");
				JSONArray tabArray = null;
				if (resultCode == 0) {
					tabArray = tabsJson.getJSONArray("list");
					tabs = new ArrayList();
					for (int i = 0; i < tabArray.length(); i++) {
						JSONObject jsonItem = tabArray.getJSONObject(i);
						String tabImgUrl = jsonItem.getString("imgurl");
						String tabBgColor = jsonItem.getString("bgcolor");
						String tabName = jsonItem.getString("tabname");
						int tabId = jsonItem.getInt("tabid");
						String sortName = jsonItem.getString("sortname");

						// 获取packList
						JSONArray packArray = jsonItem
								.getJSONArray("packagenamelist");
						// Example: a tab listing three package names yields three rows that differ
						// only in packageName.
						for (int j = 0; j < packArray.length(); j++) {
							AppListBean appItem = new AppListBean();

							appItem.setTabImgUrl(tabImgUrl);
							appItem.setTabBgColor(tabBgColor);
							appItem.setTabName(tabName);
							appItem.setTabId(tabId);
							appItem.setSortName(sortName);

							appItem.setPackageName(packArray.getString(j));

							tabs.add(appItem);
						}
					}
				}
				
				//保存到数据库
				tabCache.saveTalentEquip(tabs);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The returned result never carries the rows; they leave this class only through tabCache,
		// and the save call sits inside the try, so its failures are printed like parse errors.
		AppListResult appListResult = new AppListResult();
		appListResult.resultCode = resultCode;
		return appListResult;

	}

	public final AppListResult getTabs() {
		JSONObject packageJson = getBaseParams();

		String jsonStr = new HttpUtil().sendRequest(21,
				packageJson.toString());
		return parseTabs(jsonStr);
	}

}
