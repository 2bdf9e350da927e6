/*
 * Asks the server which category each given package name belongs to. getAppCategory wraps the
 * names as a packlist array in the base request object and sends it. parseResult then maps each
 * returned item to a HomeCategory that pairs packagename with sortname, and records the server's
 * code in resultCode.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppCategoryRequest extends BaseRequest {

	public int resquestType = 3;
	public int resultCode = -1;

	public AppCategoryRequest(Context context) {
		super(context);
	}

	public List<HomeCategory> getAppCategory(List<String> pkgs) {
		String postJson =  getPostJson(pkgs);
		HttpOperation hreq = new HttpOperation();
		String result = hreq.getDatabyNet(3, postJson);
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("AppCategoryRequest..............................");
		}
		return parseResult(result);
	}

	private String getPostJson(List<String> pkgs) {
		final JSONArray jArray = new JSONArray();
		// A null pkgs list throws here. An empty one sends an empty packlist array.
		for(String pkg : pkgs){
			jArray.put(pkg);
		}
		JSONObject jo = getJsonObject();
		try {
			jo.put("packlist", jArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	private List<HomeCategory> parseResult(String result) {
		List<HomeCategory> appcates =  null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jo = new JSONObject(result);
				// 返回代码
				int code = jo.getInt("result");
				resultCode = code;
				if (code == 0) {
					JSONArray jArray = jo.getJSONArray("list");
					int count = jArray.length();
					appcates = new ArrayList<HomeCategory>(count);
					for(int i = 0; i < count; i++){
						final JSONObject jobject = jArray.getJSONObject(i);
						String pkgname = jobject.getString("packagename");
						String catename = jobject.getString("sortname");
						// An empty sortname falls back to the catch-all label, so every returned
						// package gets a category name.
						if(catename == null || catename.length() <= 0){
							catename = "其他";
						}
						HomeCategory hc = new HomeCategory();
						hc.setPkg(pkgname);
						hc.setFname(catename);
						appcates.add(hc);
					}
					
				}
			} catch (Exception e) {
				// appcates is not cleared here, so a failure part way through returns the items
				// already added. For example, with three items where the third lacks packagename,
				// two categories come back.
				e.printStackTrace();
			}
		}
		return appcates;
	}
}
