/*
 * Uploads the stored user actions and empties the local store only when the server answers 0.
 * After a failed upload the records stay in place for the next attempt.
 */
package com.solsalix.icp.query;

import android.content.Context;

import com.solsalix.icp.IcpUserActionData;
import com.solsalix.icp.data.IcpAddUserAction;
import com.solsalix.icp.net.IcpUserActionRequest;

import org.json.JSONArray;

/**
 * 每天上报记录的用户行为 (没有记录时为空列表), 上传成功后清空 useraction 表.
 */
public class IcpChecker {

	/**
	 * @return 服务器返回 0 时为 true
	 */
	public boolean check(Context context) {
		IcpAddUserAction userAction = new IcpAddUserAction(context);
		JSONArray items = userAction.getUserAction(context);
		// A null list becomes an empty array, so the report is still sent when nothing was
		// recorded.
		if (items == null) {
			items = new JSONArray();
		}
		IcpUserActionRequest request = new IcpUserActionRequest(context);
		if (request.toSendUserAction(items) == 0) {
			new IcpUserActionData().clearUserData(context);
			return true;
		}
		return false;
	}
}
