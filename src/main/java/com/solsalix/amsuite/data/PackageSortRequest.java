/*
 * Sends a list of package names to the server and returns HomeCategory objects pairing each
 * package with a sort name. getPackageSorts builds a packlist array from the names, sends it with
 * the base parameters using request code 3, and parses the reply. The list is null when the reply
 * is empty, the result is non-zero, or the JSON is malformed.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.shortcut.HomeCategory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PackageSortRequest extends BaseRequest {
	private int resultCode = -1;

	public PackageSortRequest(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param jsonStr
	 *            jsonString package return from server
	 */
	private List parsePackageSorts(String jsonStr) {
		List list = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject packageJson = new JSONObject(jsonStr);
				resultCode = packageJson.getInt("result");
				if (resultCode == 0) {
					JSONArray packageArray = packageJson.getJSONArray("list");
					int size = packageArray.length();
					list = new ArrayList(size);
					for (int index = 0; index < size; index++) {
						JSONObject packageJson2 = packageArray
								.getJSONObject(index);
						String packageName = packageJson2
								.getString("packagename");
						String sortName = packageJson2.getString("sortname");
						// An empty sortname falls back to the default category label, so every
						// returned entry carries a non-empty sort name.
						if (sortName == null || sortName.length() <= 0) {
							sortName = "其他";
						}

						HomeCategory homeCategory = new HomeCategory();
						homeCategory.setPkg(packageName);
						// The sort name goes into the downloadUrl field, not a field named for it.
						homeCategory.setDownloadUrl(sortName);
						list.add(homeCategory);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;

	}

	/**
	 * 
	 * @param packages
	 */
	private String buildPackListJson(List packages) {
		JSONArray array = new JSONArray();
		// Every element must be a String; names are appended in the list's order.
		for (String pack : (List<String>) packages) {
			array.put(pack);
		}
		// 组合json并返回
		JSONObject jsonObject = getBaseParams();
		try {
			jsonObject.put("packlist", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * 
	 * @param packages
	 */
	public final List getPackageSorts(List packages) {
		String requestContent = buildPackListJson(packages);
		String jsonStr = new HttpUtil().sendRequest(3, requestContent);
		return parsePackageSorts(jsonStr);
	}


}
