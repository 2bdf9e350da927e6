/*
 * Checks for a newer client version by sending the base request object and parsing the reply into
 * an AppVersionBean. The bean holds the url, flag, new version, description, title and content.
 * resultCode records the server's code and is logged after parsing.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.AppVersionBean;
import com.solsalix.amsuite.util.AmSuiteLog;

import org.json.JSONObject;

/**
 *  检测当前版本的相关信息
 * 
 *
 */
public class CheckVersionRequest extends BaseRequest{

	public CheckVersionRequest(Context context) {
		super(context);
	}
	public int resquestType = 14;
	public int resultCode = -1;
	
	public AppVersionBean toVersionCheck(){
		JSONObject jo = getJsonObject();
		HttpOperation hreq = new HttpOperation();
		String param = jo.toString();
		String postRecresult = hreq.getDatabyNet(6, param);
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("new=====================" + postRecresult);
		}
		return parseVerResult(postRecresult);
		
	}
	
	private AppVersionBean parseVerResult(String result) {
		AppVersionBean avb = null;
		if (result != null && result.length() > 0) {
			try {
				JSONObject jObject = new JSONObject(result);
				int code = jObject.getInt("result");
				resultCode = code;
				if (code == 0) {
					// The bean is created before any key is read and is not cleared on failure. So
					// a reply with code 0 but no content key returns a bean with the first five
					// fields set and content unset.
					avb = new AppVersionBean();
					
					String url = jObject.getString("url");
					String flag = jObject.getString("flag");
					
					avb.setFlag(flag);
					avb.setUrl(url);
					
					String version = jObject.getString("newversion");
					avb.setVersion(version);
					
					String descr = jObject.getString("descr");
					avb.setDescr(descr);
					
					String title = jObject.getString("title");
					avb.setTitle(title);
					
					String content = jObject.getString("content");
					avb.setContent(content);
					
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.dubo("flag=====================" + resultCode);
		}
		
		return avb;
	}
}
