/*
 * Asks the server for client update information and turns the reply into an IcpClientBean.
 * fetchClientBean sends the shared device fields through IcpHttpOperation as a TYPE_CLIENT
 * request. parseVerResult then reads the result code and, when it is 0, copies the update fields
 * into the bean and into IcpPreferences.
 */
package com.solsalix.icp.net;

import android.content.Context;

import com.solsalix.icpbean.IcpClientBean;
import com.solsalix.settings.IcpPreferences;

import org.json.JSONObject;

public class IcpClientRequest extends IcpBaseRequest
{
	
	public int resquestType = IcpHttpOperation.RequestType.TYPE_CLIENT;
	/**
	 * Stays at RESULT_ErrorUnknown until a reply with a readable result field is parsed, and later
	 * calls overwrite it.
	 */
	public int resultCode =IcpHttpOperation.ResultCode.RESULT_ErrorUnknown;

	public IcpClientRequest(Context context)
	{
		super(context);
	}

	/**
	 * Returns null when the response is empty or unparsable, or its result is not 0. resultCode
	 * keeps whatever result was parsed. A full answer is also stored in IcpPreferences.
	 */
	public IcpClientBean fetchClientBean()
	{
		String postParams = getJsonObject().toString();
		IcpHttpOperation httpOper=new IcpHttpOperation();
		String result=httpOper.getDatabyNet(IcpHttpOperation.RequestType.TYPE_CLIENT, postParams);
		return parseVerResult(result);
	}

	private IcpClientBean parseVerResult(String result)
	{
		IcpClientBean bean = null;
		if (result != null && result.length() > 0)
		{
			try
			{
				JSONObject json = new JSONObject(result);
				resultCode = json.getInt("result");
				if (resultCode == 0)
				{
					bean = new IcpClientBean();
					
					// getString throws when a field is missing, so the catch returns a partly
					// filled bean, and IcpPreferences is written only once all five fields have
					// been read.
					String url = json.getString("url");
					String flag = json.getString("flag");
					bean.setFlag(flag);
					bean.setUrl(url);

					String version = json.getString("newversion");
					bean.setVersion(version);

					String descr = json.getString("descr");
					bean.setDescr(descr);

					String title = json.getString("title");
					bean.setTitle(title);

					String content = json.getString("content");
					bean.setContent(content);

					// 保存升级信息, 下次启动时的升级提示使用
					IcpPreferences settings = IcpPreferences.getInstance(getContext());
					settings.setUpdateUrl(url);
					settings.setNewVersion(version);
					settings.setUpdateDesc(descr);
					settings.setUpdateTitle(title);
					settings.setUpdateContent(content);
				}

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return bean;
	}

}
