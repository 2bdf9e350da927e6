/*
 * Fetches one page of apps for a tab and parses each entry into an AppListBean together with its
 * function tags. getTabAppList adds tabid, pagenum and pagesize to the base parameters and sends
 * them with request code 8. It passes a non-empty reply to b.a under a key such as tabid3-1, then
 * parses that same string with parseAppList.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CachedTabAppListRequest extends BaseRequest {
	/**
	 * Unlike BaseRequest's application context, this field keeps the context the caller passed in,
	 * and it is the one given to b.a.
	 */
	private Context context;

	public CachedTabAppListRequest(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString return from server
	 */
	public static AppListResult parseAppList(String jsonStr) {
		// The outcome tracks the reply. An empty or unreadable reply gives resultCode -1 and no
		// list, and a non-zero server code gives that code and no list. Result 0 gives one bean
		// per entry.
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

						appItem.setAppId(jsonItem.getString("id"));
						appItem.setAppName(jsonItem.getString("name"));
						appItem.setSortName(jsonItem.getString("sortname"));
						appItem.setAppSize(jsonItem.getString("size"));
						appItem.setAppScore(jsonItem.getString("score"));
						appItem.setOfficial(jsonItem.getString("official"));
						appItem.setAppDescr(jsonItem.getString("descr"));
						appItem.setAppIcon(jsonItem.getString("icon"));
						appItem.setAppUserCount(jsonItem.getString("usercount"));
						appItem.setAppUserPercent(jsonItem
								.getString("userpercent"));
						appItem.setAppDate(jsonItem.getString("date"));
						appItem.setAppSummary(jsonItem.getString("summary"));
						appItem.setPackageName(jsonItem
								.getString("packagename"));
						appItem.setAppVersion(jsonItem
								.getString("versionname"));

						ArrayList<String> functions = new ArrayList<String>();
						JSONArray functionArray = jsonItem
								.getJSONArray("functiontaglist");
						// Tags are copied in array order; a missing functiontaglist array fails
						// the whole page, not just this entry.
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
		// appList is assigned only when non-null, so on failure the result keeps whatever default
		// AppListResult gives it.
		if (appList != null) {
			appListResult.appList = appList;
		}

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
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonStr = new HttpUtil().sendRequest(8, packageJson.toString());
		if (jsonStr.length() > 0) {
			android.support.v4.app.b.a(context, jsonStr, "tabid" + tabId + "-"
					+ pageNum);
		}

		return parseAppList(jsonStr);
	}
}
