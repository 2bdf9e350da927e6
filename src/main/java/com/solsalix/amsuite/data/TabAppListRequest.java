/*
 * Fetches one page of apps for a tab like CachedTabAppListRequest, but fills the Alt setters of
 * AppListBean for name, id, size, score, description, icon, user count, user percent and date.
 * getTabAppList adds tabid, pagenum and pagesize to the base parameters, sends them with request
 * code 8, and passes a non-empty reply to b.a. It then parses that same string.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TabAppListRequest extends BaseRequest {

	public TabAppListRequest(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString return from server
	 */
	static AppListResult parseAppList(String jsonStr) {
		ArrayList<AppListBean> appList = null;
		int resultCode = -1;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject packageJson = new JSONObject(jsonStr);
				resultCode = packageJson.getInt("result");
				if (resultCode == 0) {
					JSONArray appListArray = packageJson.getJSONArray("list");
					appList = new ArrayList();
					for (int i = 0; i < appListArray.length(); i++) {
						AppListBean appItem = new AppListBean();
						JSONObject jsonItem = appListArray.getJSONObject(i);

						// Unlike CachedTabAppListRequest, no sortname, official or summary key is
						// read here, so entries without them still parse.
						appItem.setAppNameAlt(jsonItem.getString("name"));
						appItem.setAppIdAlt(jsonItem.getString("id"));
						appItem.setAppSizeAlt(jsonItem.getString("size"));
						appItem.setAppScoreAlt(jsonItem.getString("score"));
						appItem.setAppDescrAlt(jsonItem.getString("descr"));

						appItem.setAppIconAlt(jsonItem.getString("icon"));
						String userCount = jsonItem.getString("usercount");
						appItem.setAppVersion(jsonItem
								.getString("versionname"));
						appItem.setAppUserCountAlt(userCount);
						appItem.setAppUserPercentAlt(jsonItem
								.getString("userpercent"));
						appItem.setAppDateAlt(jsonItem.getString("date"));
						appItem.setPackageName(jsonItem
								.getString("packagename"));

						ArrayList<String> functions = new ArrayList<String>();
						JSONArray functionArray = jsonItem
								.getJSONArray("functiontaglist");
						for (int j = 0; j < functionArray.length(); j++) {
							functions.add(functionArray.getString(j));
						}
						appItem.setFunctions(functions);

						appList.add(appItem);
					}
				} else {
					appList = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = -1;
				appList = null;
			}
		}
		AppListResult appListResult = new AppListResult();
		appListResult.resultCode = resultCode;
		// Assigned unconditionally, so a failed parse stores null in the result instead of leaving
		// its default.
		appListResult.appList = appList;
		return appListResult;

	}

	/**
	 * 获取指定tabid的apk列表
	 * 
	 * @param tabId
	 * @param pageNum
	 * @param pageSize
	 */
	public final AppListResult getTabAppList(int tabId, int pageNum, int pageSize) {
		JSONObject packageJson = getBaseParams();
		try {
			packageJson.put("tabid", tabId);
			packageJson.put("pagenum", pageNum);
			packageJson.put("pagesize", pageSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = new HttpUtil().sendRequest(8, packageJson.toString());
		if (jsonStr.length() > 0) {
			// Example: tabId 2 and pageNum 0 give the key tabid2-0; the reply string is passed on
			// unchanged before parsing.
			android.support.v4.app.b.a(this.getContext(), jsonStr, "tabid" + tabId + "-" + pageNum);
		}

		return parseAppList(jsonStr);
	}

}
