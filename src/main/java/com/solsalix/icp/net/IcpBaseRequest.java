/*
 * Builds the JSON body that the request subclasses share: the constructor fills it once with IMEI,
 * app version, channel and phone model from SystemUtil, and subclasses extend it through
 * getJsonObject.
 */
package com.solsalix.icp.net;

import android.content.Context;

import com.solsalix.icp.newlib.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class IcpBaseRequest 
{
	private Context mContext;
	private JSONObject mJsonObject;
	public IcpBaseRequest(Context context)
	{
		mContext=context.getApplicationContext();
		mJsonObject=new JSONObject();
		getPublicJsonObject();
	}
	private void getPublicJsonObject()
	{
		String imei=SystemUtil.getImei(mContext);
		String version=SystemUtil.getVersion(mContext);
		String channel = SystemUtil.getChannel();
		String phonemodel=SystemUtil.phonemodel();
		try
		{
			mJsonObject.put("imei", imei);
			mJsonObject.put("version", version);
			mJsonObject.put("channel", channel);
			mJsonObject.put("phoneModel", phonemodel);
		}
		catch (JSONException e)
		{
			// If a put fails, the object keeps whichever fields were added before it, and
			// construction still succeeds.
			e.printStackTrace();
		}
	}
	public JSONObject getJsonObject()
	{
		return mJsonObject;
	}
	public Context getContext()
	{
		return mContext;
	}
}
