/*
 * Uploads an app list. getResultCode puts the array under "applist" in the base JSON, posts it as
 * TYPE_USER_APP, and returns the reply's "result" code.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.util.AmSuiteLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAppRequest extends BaseRequest {

	public UserAppRequest(Context context) {
		super(context);
	}

	public int resquestType = HttpOperation.RequestType.TYPE_USER_APP;
	public int resultCode = -1;
	
	public int getResultCode(JSONArray applist){
		JSONObject jo = getJsonObject();
		try {
			jo.put("applist", applist);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpOperation httpOper = new HttpOperation();
		String params = jo.toString();
		String result = httpOper.getDatabyNet(HttpOperation.RequestType.TYPE_USER_APP, params);
		if(AmSuiteLog.DEBUG){
        	AmSuiteLog.dubo(params);
        }
		return parseResult(result);
	}
	
	/**
	 * An empty or unparsable reply leaves resultCode unchanged, which is -1 on a fresh instance
	 * and the previous code on a reused one.
	 */
	private int parseResult(String result){
		if(result != null && result.length() > 0){
			try {
				JSONObject jo = new JSONObject(result);
				resultCode = jo.getInt("result");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultCode;
	}
}
