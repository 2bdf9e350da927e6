/*
 * Fetches one page of app list entries for a tab and returns them in an HttpOperation.ResultCode
 * with the server's result code. toSoftGame puts tabid, pagenum and pagesize into the base request
 * object, sends it and logs the reply when debugging. parseSoftGameResult then turns each list
 * item into an AppListBean.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppSoftGameRequest extends BaseRequest{

	public AppSoftGameRequest(Context context) {
		super(context);
	}
	
	/**
	 * tabid, pagenum and pagesize are sent as given, with no range check. A failed put is only
	 * printed and the request still goes out.
	 */
	public HttpOperation.ResultCode toSoftGame(int tabid, int pagenum, int pagesize){
		
		JSONObject jo = getJsonObject();
		try {
			jo.put("tabid", tabid);
			jo.put("pagenum", pagenum);
			jo.put("pagesize", pagesize);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpOperation hreq = new HttpOperation();
		String param = jo.toString();
		String postRecresult = hreq.getDatabyNet(8, param);
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo(postRecresult);
		}
		return parseSoftGameResult(postRecresult);
	}
	
	
	private HttpOperation.ResultCode parseSoftGameResult(String result) {
		// Stays -1 for a null or empty reply or any parse failure, so a caller sees either the
		// server's code or -1.
		int code = -1;
		ArrayList<AppListBean> applist = null;
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("postresult--------------->"+ result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				code = jObject.getInt("result");
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.dubo("code----------------->"+ code);
				}
				if (code == 0) {
					JSONArray jsonArray = jObject.getJSONArray("list");
					// The list exists before the loop. An item missing any key is caught below,
					// which returns code -1 and no list.
					applist = new ArrayList<AppListBean>();
					for (int i = 0; i < jsonArray.length(); i++) {
						AppListBean alb = new AppListBean();
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						// 应用名称
						String name = jsonObject1.getString("name");
						alb.setAppName(name);
						// 当前应用ID
						String id = jsonObject1.getString("id");
						alb.setAppId(id);
						// 当前应用大小
						String size = jsonObject1.getString("size");
						alb.setAppSize(size);
						// 用户评分
						String score = jsonObject1.getString("score");
						alb.setAppScore(score);
						// app详细介绍
						String descr = jsonObject1.getString("descr");
						alb.setAppDescr(descr);
						// 当前app图标
						String icon = jsonObject1.getString("icon");
						alb.setAppIcon(icon);
						// 用户评价人数
						String usercount = jsonObject1.getString("usercount");
						// versionname is read before the user count is stored. Like every key here
						// it is required, and its absence drops the whole page.
						String version = jsonObject1.getString("versionname");
						alb.setAppVersion(version);
						alb.setAppUserCount(usercount);
						// 好评率
						String userpercent = jsonObject1.getString("userpercent");
						alb.setAppUserPercent(userpercent);
						// 时间
						String date = jsonObject1.getString("date");
						alb.setAppDate(date);

						String packagename = jsonObject1.getString("packagename");
						alb.setPackagename(packagename);

						applist.add(alb);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				code = -1;
				applist = null;
			}
		}
		// The result object is always built, so callers get a non-null ResultCode. Its list is
		// null unless code is 0 and every item parsed, and a zero code with an empty array gives
		// an empty list.
		HttpOperation.ResultCode dResult = new HttpOperation.ResultCode();
		dResult.setResultCode(code);
		dResult.setAppList(applist);
		return dResult;
	}

}
