/*
 * Records user actions into the useraction table through IcpUserActionData and reads them back as
 * a JSON array. Each recorded action carries one of the ENTER, LEAVE, TAP or SET codes, along with
 * a target and a param.
 */
package com.solsalix.icp.data;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.icp.IcpUserActionData;
import com.solsalix.icp.data.IcpTables.IcpUserAction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IcpAddUserAction {
	
	//表示发生了的动作, 客户端已经显示
	public static final int ENTER=0;
	
	//表示动作显示出来后被驱除, 用户对其不感兴趣
	public static final int LEAVE=1;
	
	//表示用户点击, 用户对其感兴趣
	public static final int TAP=2;
	
	//表示用户订制
	public static final int SET=3;
	
	private Context mcontext=null;
	private IcpUserActionData database = null;
	
	/**
	 * Inserts use the context given here, while getUserAction queries with the context passed to
	 * it.
	 */
	public IcpAddUserAction(Context context) {
		mcontext = context;
		if (database == null) {
			database = new IcpUserActionData();
		}
	}
	
	
	/**
	 * 记录一次用户行为
	 * @param action 传入的是用户的操作
	 * @param target 用户的行为发生在哪个资源上
	 * @param param 用户的行为的某中附带参数
	 */
	public void addUserAction(int action, String target, String param) {
		database.insertUserData(mcontext, action, target, param);
	}
	
	/**
	 * 获取已经记录的用户行为
	 *  
	 * @param context 用于查询数据库的context
	 * @return 已记录的用户行为, 没有记录时为null
	 */
	public JSONArray getUserAction(Context context) {
		// Stays null when the cursor is null or empty, so callers get null, not an empty array,
		// when nothing is recorded.
		JSONArray jArray = null;
		Cursor cursor = database.queryUserData(context);
		if (cursor != null && cursor.getCount() > 0) {
			jArray = new JSONArray();
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				JSONObject jObject = new JSONObject();
				int action = cursor.getInt(
						cursor.getColumnIndex(IcpUserAction.ACTION));
				String target = cursor.getString(
						cursor.getColumnIndex(IcpUserAction.TARGET));
				String param = cursor.getString(
						cursor.getColumnIndex(IcpUserAction.PARAM));
				long date = cursor.getLong(
						cursor.getColumnIndex(IcpUserAction.DATE));
				// A JSONException is only printed; the object is still appended with whatever
				// fields were set before the exception.
				try {
					jObject.put("action", action);
					jObject.put("target", target);
					jObject.put("param", param);
					jObject.put("date", date);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jArray.put(jObject);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return jArray;
	}
}
