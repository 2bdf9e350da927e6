/*
 * Each report() call starts a new thread of its own. That thread sends an empty action list
 * through IcpUserActionRequest and commits the returned code synchronously to private preferences.
 * A later reader therefore sees the code of the most recent finished attempt.
 */
package com.solsalix.icp.query;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalix.icp.net.IcpUserActionRequest;

import org.json.JSONArray;

/**
 * 每日活跃上报: 带设备信息的空行为列表发往 Behavior 接口, 结果码存入 "Active" 的 resultcode (0 为成功).
 */
public class ActiveReporter {
	private Context mContext;

	public ActiveReporter(Context context) {
		// Only the application context is kept, so the thread holds no reference to the activity
		// that created the reporter.
		mContext = context.getApplicationContext();
	}

	public void report() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int result = new IcpUserActionRequest(mContext).toSendUserAction(new JSONArray());
				SharedPreferences.Editor editor = mContext.getSharedPreferences("Active", Context.MODE_PRIVATE).edit();
				editor.putInt("resultcode", result);
				editor.commit();
			}
		}).start();
	}
}
