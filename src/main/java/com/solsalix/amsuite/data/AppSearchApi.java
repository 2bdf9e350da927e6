/*
 * Each request starts from getBaseParams, adds its own fields and posts the JSON through HttpUtil
 * with its request type. App search replies are parsed by TabAppListRequest.parseAppList. Keyword
 * suggestions and hot tags go through parseStrings.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.net.HttpOperation;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Search requests: app search (reply as the tab app list), keyword suggestions and hot tags
 * (reply list:[string]).
 */
public final class AppSearchApi extends BaseRequest {

	public AppSearchApi(Context context) {
		super(context);
	}

	public final AppListResult searchApps(String page, String size, String keyword) {
		JSONObject packageJson = getBaseParams();
		// A failing put is only logged; the request still goes out without that field.
		try {
			// Page number and page size are sent as strings, for example "1" and "20".
			packageJson.put("pagenum", page);
			packageJson.put("pagesize", size);
			packageJson.put("keyword", keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String jsonStr = new HttpUtil().sendRequest(HttpOperation.RequestType.TYPE_SEARCH,
				packageJson.toString());
		return TabAppListRequest.parseAppList(jsonStr);
	}

	public final ArrayList<String> searchByTag(String keyword) {
		JSONObject packageJson = getBaseParams();
		try {
			packageJson.put("keyword", keyword);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseStrings(new HttpUtil().sendRequest(
				HttpOperation.RequestType.TYPE_SEARCH_TAG, packageJson.toString()));
	}

	public final ArrayList<String> getHotTags() {
		return parseStrings(new HttpUtil().sendRequest(
				HttpOperation.RequestType.TYPE_HOT_TAG, getBaseParams().toString()));
	}

	/**
	 * null unless the reply has result 0.
	 */
	private static ArrayList<String> parseStrings(String jsonStr) {
		ArrayList<String> list = null;
		// HttpUtil gives "" on failure, so an empty reply skips parsing and returns null.
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject json = new JSONObject(jsonStr);
				// A missing "result" key throws into the catch and gives null. If an entry fails
				// after the list is created, the entries read so far are kept.
				if (json.getInt("result") == 0) {
					JSONArray array = json.getJSONArray("list");
					list = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						list.add(array.getString(i));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
