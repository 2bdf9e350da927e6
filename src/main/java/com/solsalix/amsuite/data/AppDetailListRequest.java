package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches a list of app details. The list is null when the response is empty, the result is
 * non-zero, or the JSON cannot be read.
 */
public final class AppDetailListRequest extends BaseRequest {
	/**
	 * Holds the last parsed result and is never reset, so an empty response leaves the previous
	 * call's value.
	 */
	private int resultCode = -1;

	public AppDetailListRequest(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString package return from server
	 */
	private List parseAppDetailList(String jsonStr) {
		List list = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject packageJson = new JSONObject(jsonStr);
				resultCode = packageJson.getInt("result");
				if (resultCode == 0) {
					// The list is created before the loop. If item 3 lacks a field, the list is
					// discarded and null is returned.
					list = new ArrayList();
					JSONArray appListArray = packageJson.getJSONArray("list");
					for(int i=0;i<appListArray.length();i++){
						AppDetailBean appItem =new AppDetailBean();
						JSONObject jsonItem = appListArray.getJSONObject(i);
						
						appItem.setSortName2(jsonItem.getString("sortname"));
						appItem.setName(jsonItem.getString("name"));
						appItem.setId(jsonItem.getString("id"));
						appItem.setSize(jsonItem.getString("size"));
						appItem.setScore(jsonItem.getString("score"));
						appItem.setVersionName(jsonItem.getString("versionname"));
						appItem.setOfficial(jsonItem.getString("official"));
						appItem.setDescr(jsonItem.getString("descr"));
						appItem.setIcon(jsonItem.getString("icon"));
						appItem.setUserCount(jsonItem.getString("usercount"));
						appItem.setUserPercent(jsonItem.getString("userpercent"));
						appItem.setDate(jsonItem.getString("date"));
						appItem.setPackageName(jsonItem.getString("packagename"));
						list.add(appItem);
					}
				}
			} catch (Exception e) {
				list = null;
				e.printStackTrace();
			}
		}
		return list;

	}

	public final List getAppDetailList() {
		JSONObject packageJson = getBaseParams();
		String jsonStr = new HttpUtil().sendRequest(15,
				packageJson.toString());
		return parseAppDetailList(jsonStr);
	}


}
