/*
 * Loads one app's full detail by id and wraps it in an HttpOperation.ResultCode together with the
 * server's result code. toGetAppDetail adds the id to the base request object and sends it.
 * parseAppDetailResult fills an AppDetailBean from the top level of the reply, including its
 * screenshot list.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDetailRequest extends BaseRequest {

	public AppDetailRequest(Context context) {
		super(context);
	}

	/**
	 * Always returns a ResultCode object. Callers must check its code, since the detail inside is
	 * null unless parsing succeeded with code 0.
	 */
	public HttpOperation.ResultCode toGetAppDetail(String id) {
		JSONObject jo = getJsonObject();
		try {
			// A failure adding the id is only printed, so the request is still sent without it.
			jo.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}

		HttpOperation hreq = new HttpOperation();
		String param = jo.toString();
		String postresult = hreq.getDatabyNet(10, param);
		
		return parseAppDetailResult(postresult);
	}

	private HttpOperation.ResultCode parseAppDetailResult(String result) {
		AppDetailBean adb = null; 
		// Starts at -1, so a null or empty reply, or one without a readable result key, reports -1
		// with no detail.
		int code = -1;
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("postresult--------------->"+ result);
		}
		if (result != null && result.length() > 0) {

			try {
				JSONObject jObject = new JSONObject(result);
				// A nonzero server code is passed through unchanged with a null detail. Only parse
				// failures overwrite it with -1.
				code = jObject.getInt("result");
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.dubo("code----------------->"+ code);
				}
				if (code == 0) {
					// The bean exists before its fields are read. A missing key is caught below,
					// which drops the partly filled detail and resets code to -1.
					adb = new AppDetailBean();
					// 应用名称
					String name = jObject.getString("name");
					adb.setAppName(name);
					// 当前应用ID
					String id = jObject.getString("id");
					adb.setAppId(id);
					// 当前应用大小
					String size = jObject.getString("size");
					adb.setAppSize(size);
					// 用户评分
					String score = jObject.getString("score");
					adb.setAppScore(score);
					// 是否为官方应用
					String official = jObject.getString("official");
					adb.setIsofficial(official);
					// app详细介绍
					String descr = jObject.getString("descr");
					adb.setAppDescr(descr);
					// 当前app图标
					String icon = jObject.getString("icon");
					adb.setAppIcon(icon);
					// 用户评价人数
					String usercount = jObject.getString("usercount");
					adb.setAppUserCount(usercount);
					// 好评率
					String userpercent = jObject.getString("userpercent");
					adb.setAppUserPercent(userpercent);
					// 时间
					String date = jObject.getString("date");
					adb.setAppDate(date);
					
					String updatelog = jObject.getString("updatelog");
					adb.setUpdateLog(updatelog);
					
					String safe = jObject.getString("safe");
					adb.setSafe(safe);

					String fee = jObject.getString("fee");
					adb.setAppFee(fee);
					
					String adv = jObject.getString("adv");
					adb.setAdv(adv);
					
					String author = jObject.getString("author");
					adb.setAuthor(author);

					String versionname = jObject.getString("versionname");
					adb.setVersion(versionname);

					String packagename = jObject.getString("packagename");
					adb.setPackagename(packagename);
					
					// screenshort must be a JSON array, and each element becomes one screenshot
					// entry in the same order. If it is missing, the detail is dropped.
					JSONArray jsort = jObject.getJSONArray("screenshort");
					ArrayList<String> alist = new ArrayList<String>();
					
					for(int j=0 ; j<jsort.length() ; j++){
						alist.add(jsort.getString(j));
					}
					adb.setScreenShort(alist);
				}
			} catch (Exception e) {
				e.printStackTrace();
				adb = null;
				code = -1;
			}
		}
		// Code and detail travel together. For example, a reply with result 0 and every key
		// present yields code 0 and a filled bean, while a reply with result 2 yields code 2 and
		// null.
		HttpOperation.ResultCode dResult = new HttpOperation.ResultCode();
		dResult.setResultCode(code);
		dResult.setAppdetail(adb);
		return dResult;
	}
}
