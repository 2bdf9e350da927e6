/*
 * Submits user feedback text with optional contact details and returns the server's result code
 * from the reply.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  返回意见反馈结果
 * 
 *
 */
public class FeedBackRequest extends BaseRequest{

	public FeedBackRequest(Context context) {
		super(context);
	}
	public int resquestType = 14;
	public int resultCode = -1;
	
	public int toFeedBack(String content,String contactinfo ){
		JSONObject jo = getJsonObject();
		try {
			 if (contactinfo == null) {
				 jo.put("contactInfo", "");
			}else {
				 jo.put("contactInfo", contactinfo);
			}
			 
			jo.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpOperation hreq = new HttpOperation();
		String param = jo.toString();
		String postRecresult = hreq.getDatabyNet(7, param);
		return parseFeBackResult(postRecresult);
	}

	private int parseFeBackResult(String result) {
		if (result != null && result.length() > 0) {
			try {
				JSONObject jo = new JSONObject(result);
				// 返回代码
				int code = jo.getInt("result");
				resultCode = code;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns the stored field, which keeps its earlier value when the reply is empty or
		// unreadable. That is -1 on a fresh instance, or the previous call's code when the
		// instance is reused.
		return resultCode;
	}
}
