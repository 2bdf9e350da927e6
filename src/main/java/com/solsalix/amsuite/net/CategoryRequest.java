/*
 * Requests the list of category names, sending only the base request object. It parses the reply
 * into plain strings and stores the server's code in resultCode.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryRequest extends BaseRequest {

	public CategoryRequest(Context context) {
		super(context);
	}

	public int resquestType = 0;
	public int resultCode = -1;

	public List<String> getCategory() {
		String postJson =  getPostJson();
		HttpOperation hreq = new HttpOperation();
		String result = hreq.getDatabyNet(0, postJson);
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("CategoryRequest...............................");
		}
		return parseResult(result);
	}

	private String getPostJson() {
		JSONObject jo = getJsonObject();
		return jo.toString();
	}

	/**
	 * Returns null for a null or empty reply, a nonzero code, or a reply that fails before the
	 * list is created. Once the list exists, a failure part way through returns the names read so
	 * far.
	 */
	private List<String> parseResult(String result) {
		List<String> cates =  null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jo = new JSONObject(result);
				// 返回代码
				int code = jo.getInt("result");
				resultCode = code;
				if (code == 0) {
					JSONArray jArray = jo.getJSONArray("list");
					int count = jArray.length();
					cates = new ArrayList<String>(count);
					for(int i = 0; i < count; i++){
						String cate = jArray.getString(i);
						cates.add(cate);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return cates;
	}
}
