/*
 * Requests the details of one app by id and turns the JSON reply into an AppListResult that pairs
 * the result code with a filled AppDetailBean. getAppDetail adds the id to the base parameters,
 * sends them through HttpUtil with request code 10, and hands the reply string to the static
 * parser. For a null or empty reply the parser leaves appDetail null and resultCode -1. For a
 * non-zero code it keeps the server's code and leaves appDetail null.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppDetailRequest extends BaseRequest {
	public AppDetailRequest(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString package return from server
	 */
	private static AppListResult parseAppDetail(String jsonStr) {
		AppDetailBean appDetail = null;
		int resultCode = -1;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject packageJson = new JSONObject(jsonStr);
				resultCode = packageJson.getInt("result");
				if (resultCode == 0) {
					// The bean is created before any field is read. If a key or the "screenshort"
					// array is missing, the catch below discards the partly filled bean and
					// resets resultCode.
					appDetail = new AppDetailBean();
					appDetail.setName(packageJson.getString("name"));
					appDetail.setId(packageJson.getString("id"));
					appDetail.setSize(packageJson.getString("size"));
					appDetail.setScore(packageJson.getString("score"));
					appDetail.setOfficial(packageJson.getString("official"));
					appDetail.setDescr(packageJson.getString("descr"));
					appDetail.setIcon(packageJson.getString("icon"));
					appDetail.setUserCount(packageJson.getString("usercount"));
					appDetail.setUserPercent(packageJson
							.getString("userpercent"));
					appDetail.setDate(packageJson.getString("date"));
					appDetail.setUpdateLog(packageJson.getString("updatelog"));
					appDetail.setSafe(packageJson.getString("safe"));
					appDetail.setAppFee(packageJson.getString("fee"));
					appDetail.setAdv(packageJson.getString("adv"));
					appDetail.setAuthor(packageJson.getString("author"));
					appDetail
							.setVersionName(packageJson.getString("versionname"));
					appDetail
							.setPackageName(packageJson.getString("packagename"));

					JSONArray screenshortArray = packageJson
							.getJSONArray("screenshort");
					ArrayList screenshort = new ArrayList();
							
					// Screenshot strings are copied in array order, and an empty array gives an
					// empty list rather than null.
					for (int index = 0; index < screenshortArray.length(); index++) {
						screenshort
								.add(screenshortArray.getString(index));
					}
					appDetail.setScreenshots(screenshort);
				}
			} catch (Exception e) {
				e.printStackTrace();
				appDetail = null;
				resultCode = -1;
			}
		}
		// A result object is returned on every path, so callers check resultCode and appDetail
		// rather than the reference itself.
		AppListResult appListResult = new AppListResult();
		appListResult.resultCode = resultCode;
		appListResult.appDetail = appDetail;
		return appListResult;

	}

	public final AppListResult getAppDetail(String appId) {
		JSONObject packageJson = getBaseParams();
		try {
			// getBaseParams returns the object held by BaseRequest, so this put also leaves the id
			// in it for any later call on the same instance.
			packageJson.put("id", appId);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String jsonStr = new HttpUtil().sendRequest(10,
				packageJson.toString());
		return parseAppDetail(jsonStr);
	}
}
