/*
 * Reports a user action list to the server: toSendUserAction puts the given array under items in
 * the shared body, posts it as TYPE_BEHAVIOR, and returns the server's result code.
 */
package com.solsalix.icp.net;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcpUserActionRequest extends IcpBaseRequest
{
	public int resquestType = IcpHttpOperation.RequestType.TYPE_BEHAVIOR;
	public int resultCode =IcpHttpOperation.ResultCode.RESULT_ErrorUnknown;
	public IcpUserActionRequest(Context context)
	{
		super(context);
	}

	/**
	 * 上报用户行为
	 */
	public int toSendUserAction(JSONArray applist)
	{
		JSONObject postParams = getJsonObject();
		try
		{
			postParams.put("items", applist);
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		IcpHttpOperation httpOper=new IcpHttpOperation();
		String params = postParams.toString();
		String result=httpOper.getDatabyNet(IcpHttpOperation.RequestType.TYPE_BEHAVIOR, params);
		return parseUserResult(result);
	}

	private int parseUserResult(String result)
	{
		// Reset first, so each call reports RESULT_ErrorUnknown (-1) when the reply is empty or
		// has no readable result, rather than a previous call's code.
		resultCode = IcpHttpOperation.ResultCode.RESULT_ErrorUnknown;
		if (result != null && result.length() > 0)
		{
			try
			{
				JSONObject jObject = new JSONObject(result);
				resultCode = jObject.getInt("result");

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return resultCode;
	}

}
