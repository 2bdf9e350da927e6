/*
 * Fetches the full recommendation list from the server and turns it into AppDetailBean objects.
 * toAllRequest sends the base request object unchanged and logs the raw reply when debugging is
 * on. It then hands the reply to parseAllResult, which records the server's result code in
 * resultCode and builds the list only when that code is 0.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用 的所有推荐
 * 
 *
 */
public class AllRecommendRequest extends BaseRequest{

	public AllRecommendRequest(Context context) {
		super(context);
	}
	
	public int resquestType = 13;
	/**
	 * Holds the last result code parsed by this instance. It stays -1 until a reply with a
	 * readable result key arrives. It is set before the items are read, so it can be 0 while the
	 * returned list is null.
	 */
	public int resultCode = -1;
	
	/**
	 * Returns null for a null or empty reply, a nonzero result code or any parse failure. A zero
	 * code with an empty list array gives an empty list.
	 */
	public List<AppDetailBean> toAllRequest(){
		JSONObject jo = getJsonObject();
		HttpOperation hreq = new HttpOperation();
		String param = jo.toString();
		String postRecresult = hreq.getDatabyNet(15, param);
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo(postRecresult);
		}
		return parseAllResult(postRecresult);
	}
	
	private List<AppDetailBean> parseAllResult(String result) {
		ArrayList<AppDetailBean> applist = null;
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("postRecresult--------------->"+ result);
		}
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				int code = jObject.getInt("result");
				resultCode = code;
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.dubo("Reccode----------------->"+ code);
				}
				if (code == 0) {
					// The list exists before any item is read. If an item lacks a required key,
					// the list is discarded and null is returned.
					applist = new ArrayList<AppDetailBean>();
					JSONArray jsonArray = jObject.getJSONArray("list");
					// Each element is read as an object with thirteen string keys. For a
					// three-item list whose second item lacks icon, the first bean is built and
					// added, then the exception sets the result to null.
					for (int i = 0; i < jsonArray.length(); i++) {
						AppDetailBean adb = new AppDetailBean();
						JSONObject jsonObject1 = jsonArray.getJSONObject(i);
						// sortname名称
						String sortname = jsonObject1.getString("sortname");
						adb.setSortName(sortname);
						// 应用名称
						String name = jsonObject1.getString("name");
						adb.setAppName(name);
						// 当前应用ID
						String id = jsonObject1.getString("id");
						adb.setAppId(id);
						// 当前应用大小
						String size = jsonObject1.getString("size");
						adb.setAppSize(size);
						// 用户评分
						String score = jsonObject1.getString("score");
						adb.setAppScore(score);
						// 版本
						String versionname = jsonObject1.getString("versionname");
						adb.setVersion(versionname);
						// 是否为官方应用
						String official = jsonObject1.getString("official");
						adb.setIsofficial(official);
						// app详细介绍
						String descr = jsonObject1.getString("descr");
						adb.setAppDescr(descr);
						// 当前app图标
						String icon = jsonObject1.getString("icon");
						adb.setAppIcon(icon);
						// 用户评价人数
						String usercount = jsonObject1.getString("usercount");
						adb.setAppUserCount(usercount);
						// 好评率
						String userpercent = jsonObject1.getString("userpercent");
						adb.setAppUserPercent(userpercent);
						// 时间
						String date = jsonObject1.getString("date");
						adb.setAppDate(date);
	
						String packagename = jsonObject1.getString("packagename");
						adb.setPackagename(packagename);
	
						applist.add(adb);
	
					}
				}
			} catch (Exception e) {
				applist = null;
				e.printStackTrace();
			}
		}
		return applist;
	}
}
