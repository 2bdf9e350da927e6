/*
 * Fetches a flat list of strings by sending only the base parameters with request code 0,
 * returning them in server order. The list is null when the reply is empty or the result is
 * non-zero.
 */
package com.solsalix.amsuite.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StringListRequest extends BaseRequest
{
	private int resultCode = -1;

	public StringListRequest(Context context)
	{
		super(context);
	}

	private List parseStringList(String jsonStr)
	{
		List keyWordList = null;
		if (jsonStr != null && jsonStr.length() > 0) {
			try {
				JSONObject apkJson = new JSONObject(jsonStr);
				resultCode = apkJson.getInt("result");
				if (resultCode == 0) {
					JSONArray jsonArray = apkJson.getJSONArray("list");
					int size = jsonArray.length();
					// The catch does not clear this list, so a failure after it is created returns
					// the entries added so far.
					keyWordList = new ArrayList(size);
					for (int index = 0; index < size; index++) {
						keyWordList.add(jsonArray.getString(index));
					}
				}
			}
			catch (Exception e) {
				
				e.printStackTrace();
			}
		}
		return keyWordList;
	}

	public final List getStringList()
	{
		String requestParams = getBaseParams().toString();
		String jsonString = new HttpUtil().sendRequest(0, requestParams);
		return parseStringList(jsonString);
	}
}
