/*
 * Fetches push messages from the server, either one message or a list for the home screen, both
 * keyed by a news id. Each call adds newsid to the shared JSON body from IcpBaseRequest and posts
 * it through IcpHttpOperation as TYPE_MSG or TYPE_HOMEPUSH. It then optionally logs the raw reply
 * and parses it. resultCode holds the last parsed server result.
 */
package com.solsalix.icp.net;

import android.content.Context;

import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.icputil.IcpPrintLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcpMsgPushRequest extends IcpBaseRequest
{
	public int resquestType = IcpHttpOperation.RequestType.TYPE_MSG;
	public int resultCode =IcpHttpOperation.ResultCode.RESULT_ErrorUnknown;
	public IcpMsgPushRequest(Context context)
	{
		super(context);
	}

	/**
	 * 获取消息内容
	 */
	public IcpMsgPushBean toGetMsg(String newsid)
	{
		// getJsonObject returns the object itself, so the put changes the shared body, and a
		// second call on the same instance replaces newsid.
		JSONObject postParams = getJsonObject();
		try
		{
			postParams.put("newsid", newsid);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		IcpHttpOperation httpOper=new IcpHttpOperation();
		String params = postParams.toString();
		String result=httpOper.getDatabyNet(IcpHttpOperation.RequestType.TYPE_MSG, params);
		
		if(IcpPrintLog.DEBUG){
			IcpPrintLog.IcpLog("result----------------------bean"+result);
		}
		
		return parseMsgResult(result);
	}
	
	/**
	 * 获取首页消息内容
	 */
	public List<IcpMsgPushBean> toGetHomeMsg(String newsid)
	{
		JSONObject postParams = getJsonObject();
		try
		{
			postParams.put("newsid", newsid);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		IcpHttpOperation httpOper=new IcpHttpOperation();
		String params = postParams.toString();
		// Sends the same body as toGetMsg, but to the TYPE_HOMEPUSH endpoint, whose reply the
		// parser expects to carry a list array.
		String result=httpOper.getDatabyNet(IcpHttpOperation.RequestType.TYPE_HOMEPUSH, params);
		
		if(IcpPrintLog.DEBUG){
			IcpPrintLog.IcpLog("result=====================================msgbean"+result);
		}
		
		return parseIndexMsgResult(result);
	}
	/**
	 * 解析获取的首页消息string类型的json
	 */
	private List<IcpMsgPushBean> parseIndexMsgResult(String result){
		// Null means no usable reply. An empty list means result 0 with either no list field or no
		// entries that could be read.
		ArrayList<IcpMsgPushBean> mMsglist = null;
		if (result != null && result.length() > 0)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				resultCode = jObject.getInt("result");
				if (resultCode == 0)
				{
					mMsglist = new ArrayList<IcpMsgPushBean>();
					JSONArray jsonArray = jObject.getJSONArray("list");
					for(int i=0;i<jsonArray.length();i++){
						// Each entry is parsed on its own, so an entry missing a field is skipped
						// and the rest still reach the list.
						try
						{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						IcpMsgPushBean bean = new IcpMsgPushBean();
						String newsid = jsonObject.getString("newsid");
						bean.setNewsid(newsid);
						String url = jsonObject.getString("url");
						bean.setUrl(url);
						String title = jsonObject.getString("title");
						bean.setTitle(title);
						
						String content = jsonObject.getString("content");
						bean.setContent(content);
						mMsglist.add(bean);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
					return mMsglist;
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return mMsglist;
	}
	/**
	 * 解析返回的单个string类型的json
	 */
	private IcpMsgPushBean parseMsgResult(String result)
	{
		IcpMsgPushBean bean = null;
		if (result != null && result.length() > 0)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				resultCode = jObject.getInt("result");
				if (resultCode == 0)
				{
					// A missing field after this point is caught by the outer handler, which
					// returns the bean with only the fields read so far.
					bean = new IcpMsgPushBean();
					String newsid = jObject.getString("newsid");
					bean.setNewsid(newsid);
					String param = jObject.getString("param");
					bean.setParam(param);
					String showtype = jObject.getString("showtype");
					bean.setShowType(showtype);
					
					String title = jObject.getString("title");
					bean.setTitle(title);
					
					String content = jObject.getString("content");
					bean.setContent(content);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

}
