/*
 * Fetches apps related to a category name. toGetRecommend posts {"sortname": …} on the base JSON
 * as TYPE_RECOMMEND. parseRecResult maps each element of the reply's "list" array to an
 * AppDetailBean and records the reply's result code in resultCode.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendRequest extends BaseRequest {

	public RecommendRequest(Context context) {
		super(context);
	}

	public int resquestType = HttpOperation.RequestType.TYPE_RECOMMEND;
	public int resultCode = -1;
	
	public List<AppDetailBean> toGetRecommend(String sortname){
		JSONObject jo = getJsonObject();
		try {
			jo.put("sortname", sortname);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpOperation httpOper = new HttpOperation();
		String data = jo.toString();
		String result = httpOper.getDatabyNet(HttpOperation.RequestType.TYPE_RECOMMEND, data);
		if(AmSuiteLog.DEBUG){
        	AmSuiteLog.dubo(result);
        }
		return parseRecResult(result);
	}
	
	/**
	 * Returns null when the reply is empty, unparsable or non-zero, or has no "list"; an OK reply
	 * with an empty array gives an empty list.
	 */
	private List<AppDetailBean> parseRecResult(String result){
		List<AppDetailBean> recommendlist = null;
		if(AmSuiteLog.DEBUG){
        	AmSuiteLog.dubo("postRecresult--------------->"+result);
        }
		if(result != null && result.length() > 0){
			try {
				JSONObject jo = new JSONObject(result);
				resultCode = jo.getInt("result");
				if(AmSuiteLog.DEBUG){
		        	AmSuiteLog.dubo("Reccode----------------->"+resultCode);
		        }
				if(resultCode == HttpOperation.ResultCode.RESULT_OK){
					String name;
					String id;
					String size;
					String score;
					String official;
					String descr;
					String icon;
					String usercount;
					String userpercent;
					String date;
					String packagename;
					JSONArray jsonArray=jo.getJSONArray("list");
					recommendlist = new ArrayList<AppDetailBean>();
					// Every field is read with getString, which throws on a missing key. Because
					// the list is already assigned, the caught exception leaves only the beans
					// added so far. Example: three items where the second lacks "icon" return a
					// list holding only the first.
					for(int i=0;i<jsonArray.length();i++){
						JSONObject item = jsonArray.getJSONObject(i);
						AppDetailBean bean = new AppDetailBean();
						name = item.getString("name");
						bean.setAppName(name);
						id = item.getString("id");
						bean.setAppId(id);
						size=item.getString("size");
						bean.setAppSize(size);
						score =item.getString("score");
						bean.setAppScore(score);
						official = item.getString("official");
						bean.setIsofficial(official);
						descr = item.getString("descr");
						bean.setAppDescr(descr);
						icon = item.getString("icon");
						bean.setAppIcon(icon);
						usercount = item.getString("usercount");
						bean.setAppUserCount(usercount);
						userpercent = item.getString("userpercent");
						bean.setAppUserPercent(userpercent);
						date = item.getString("date");
						bean.setAppDate(date);
						packagename = item.getString("packagename");
						bean.setPackagename(packagename);
						recommendlist.add(bean);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return recommendlist;
	}

}
