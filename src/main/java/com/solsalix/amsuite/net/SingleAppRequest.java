/*
 * Looks up the category of one package. getPostJson puts "packagename" into the base JSON, and
 * getAppCategory posts it as TYPE_SINGLE_APP_CATEGORY. parseResult builds a HomeCategory that
 * pairs the package with the first name in the reply's "list".
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.shortcut.HomeCategory;

import org.json.JSONArray;
import org.json.JSONObject;

public class SingleAppRequest extends BaseRequest {

	public SingleAppRequest(Context context) {
		super(context);
	}

	public int resquestType = HttpOperation.RequestType.TYPE_SINGLE_APP_CATEGORY;
	public int resultCode = -1;

	public HomeCategory getAppCategory(String pkgname){
		String postParams = getPostJson(pkgname);
		String result = new HttpOperation().getDatabyNet(HttpOperation.RequestType.TYPE_SINGLE_APP_CATEGORY, postParams);
		return parseResult(pkgname, result);
	}

	private String getPostJson(String pkgname){
		JSONObject jo = getJsonObject();
		try {
			jo.put("packagename", pkgname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	private HomeCategory parseResult(String pkgname, String result){
		HomeCategory hc = null;
		if(result != null && result.length() > 0){
			try {
				JSONObject jo = new JSONObject(result);
				resultCode = jo.getInt("result");
				if(resultCode == HttpOperation.ResultCode.RESULT_OK){
					JSONArray ja = null;
					String sortName = null;
					ja = jo.getJSONArray("list");
					// Only the first array entry is used; an empty array or an empty first name
					// falls back to the fixed default name below, so an OK reply with a "list"
					// array yields a HomeCategory.
					if(ja.length() > 0)
					 sortName = ja.getString(0);;		
					if(sortName == null || sortName.length() <= 0){
						sortName = "\u5176\u4ed6";
					}
					
					hc = new HomeCategory();
					hc.setPkg(pkgname);
					hc.setFname(sortName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Null when the reply is empty, unparsable, non-zero or has no "list" array.
		return hc;
	}
}
