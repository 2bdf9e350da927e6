/*
 * Asks the server for an app's download details and maps a successful reply to an AppListBean
 * whose url holds downloadurl and whose refer holds sign. getDownloadInfo builds the parameters
 * with buildAppIdParams, sends them with request code 4, and parses the reply. getAppIdParams
 * returns the same parameter string without sending it.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppDownloadRequest extends BaseRequest {
	private int resultCode = -1;

	public AppDownloadRequest(Context context) {
		super(context);
	}

	/**
	 * 
	 * @param appId
	 */
	private String buildAppIdParams(String appId) {
		JSONObject packageJson = getBaseParams();
		try {
			packageJson.put("appid", appId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return packageJson.toString();
	}

	public final String getAppIdParams(String appId) {
		return buildAppIdParams(appId);
	}

	/**
	 * 获取下载地址
	 * 
	 * @param appId
	 */
	public final AppListBean getDownloadInfo(String appId) {
		String params = buildAppIdParams(appId);
		String jsonString = new HttpUtil().sendRequest(4, params);
		return parseDownloadInfo(jsonString);
	}

	/**
	 * parse the response from server
	 * 
	 * @param jsonStr
	 */
	public final AppListBean parseDownloadInfo(String jsonStr) {
		// Null for an empty reply, a non-zero result, or a reply missing either field; resultCode
		// keeps the last code that was read successfully.
		AppListBean appDownloadBean = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject packageJson = new JSONObject(jsonStr);
				resultCode = packageJson.getInt("result");

				if (resultCode == 0) {
					// {"downloadurl":,"result":0,"sign":}
					String downloadUrl = packageJson.getString("downloadurl");
					String sign = packageJson.getString("sign");

					appDownloadBean = new AppListBean();
					appDownloadBean.setUrl(downloadUrl);
					appDownloadBean.setRefer(sign);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appDownloadBean;
	}

}
