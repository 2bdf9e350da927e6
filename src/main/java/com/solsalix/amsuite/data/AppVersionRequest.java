/*
 * Checks for a newer app version by sending the base parameters with request code 6. On success it
 * reads flag, url, newversion, descr, title and content into an AppVersionBean.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import com.solsalix.amsuite.AppVersionBean;

import org.json.JSONObject;

public final class AppVersionRequest extends BaseRequest
{
	private int resultCode = -1;

	public AppVersionRequest(Context context)
	{
		super(context);
	}

	private AppVersionBean parseAppVersion(String jsonStr)
	{
		// Null when the reply is empty or the result is non-zero; if a field is missing after the
		// bean is created, the catch leaves that partly filled bean to be returned.
		AppVersionBean appBean = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject appVersion = new JSONObject(jsonStr);
				resultCode = appVersion.getInt("result");
				if (resultCode == 0) {
					appBean = new AppVersionBean();
					String urlStr = appVersion.getString("url");
					appBean.setFlag(appVersion.getString("flag"));
					appBean.setUrl(urlStr);
					
					appBean.setNewVersion(appVersion
							.getString("newversion"));

					appBean.setDescr(appVersion.getString("descr"));
					appBean.setTitle(appVersion.getString("title"));
					appBean.setContent(appVersion.getString("content"));

				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appBean;
	}

	public final AppVersionBean getAppVersion()
	{
		String jsonString = getBaseParams().toString();
		return parseAppVersion(new HttpUtil().sendRequest(6, jsonString));
	}
}
