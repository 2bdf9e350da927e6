/*
 * Asks the server for an app's download address by appid and returns it as an AppListBean carrying
 * the url and the sign value, which is stored as refer.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadUrlRequest extends BaseRequest {

	public DownloadUrlRequest(Context context) {
		super(context);
	}

	public int resquestType = 4;
	public int resultCode = -1;

	public AppListBean getDownloadUrl(String appid) {
		String postJson =  getPostJson(appid);
		HttpOperation hreq = new HttpOperation();
		String result = hreq.getDatabyNet(4, postJson);
		return parseResult(result);
	}

	private String getPostJson(String appid) {
		JSONObject jo = getJsonObject();
		try {
			jo.put("appid", appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	private AppListBean parseResult(String result) {
		AppListBean app = null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jo = new JSONObject(result);
				// 返回代码
				int code = jo.getInt("result");
				resultCode = code;
				if (code == 0) {
					// Both keys are read before the bean is made, so a missing downloadurl or sign
					// returns null rather than a half-filled bean. A nonzero code also returns
					// null.
					String url = jo.getString("downloadurl");
					String refer = jo.getString("sign") ;
					
					app = new AppListBean();
					app.setUrl(url);
					app.setRefer(refer);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return app;
	}
}
