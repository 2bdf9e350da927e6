/*
 * Fetches one push message by id. toGetMsg adds "msgid" to the base JSON object from getJsonObject
 * and posts it as a TYPE_MSG request through HttpOperation. parseMsgResult then turns the reply
 * into a MsgPushBean.
 */
package com.solsalix.amsuite.net;

import android.content.Context;

import com.solsalix.amsuite.MsgPushBean;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgPushRequest extends BaseRequest {

	public MsgPushRequest(Context context) {
		super(context);
	}

	public int resquestType = HttpOperation.RequestType.TYPE_MSG;
	/**
	 * Holds the last parsed "result" code; it stays -1 until a reply has been parsed.
	 */
	public int resultCode = -1;
	
	public MsgPushBean toGetMsg(String msgid){
		JSONObject jo = getJsonObject();
		try {
			jo.put("msgid", msgid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpOperation httpOper = new HttpOperation();
		String params = jo.toString();
		String result = httpOper.getDatabyNet(HttpOperation.RequestType.TYPE_MSG, params);
		return parseMsgResult(result);
	}
	
	/**
	 * Returns null for an empty reply or a non-zero result. It also returns null when any of
	 * msgid, param1, showtype, title or content is missing, because getString throws and the
	 * exception is swallowed.
	 */
	private MsgPushBean parseMsgResult(String result){
		MsgPushBean bean = null;
		if(result != null && result.length() > 0){
			try {
				JSONObject data = new JSONObject(result);
				resultCode = data.getInt("result");
				if(resultCode == HttpOperation.ResultCode.RESULT_OK){
					bean = new MsgPushBean();
					String msgid = data.getString("msgid");
					bean.setMsgId(msgid);
					String paraml = data.getString("param1");
					bean.setParaml(paraml);
					String showtype = data.getString("showtype");
					bean.setShowType(showtype);
					String title = data.getString("title");
					bean.setTitle(title);
					String content = data.getString("content");
					bean.setContent(content);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

}
