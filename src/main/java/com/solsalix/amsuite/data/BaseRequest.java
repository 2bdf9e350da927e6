/*
 * Holds the parameters every request starts from: the device ID, a fixed version string, a channel
 * value and the phone model, all built once in the constructor. getBaseParams returns that same
 * object each time, so keys a subclass puts into it stay there for later calls on the instance.
 */
package com.solsalix.amsuite.data;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

	private Context context;
	private JSONObject baseParams;

	public BaseRequest(Context context) {
		this.context = context.getApplicationContext();
		baseParams = new JSONObject();
		TelephonyManager tm = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imeiCode = tm.getDeviceId();
		String channel = android.support.v4.app.b.c(this.context);

		// 获取手机型号
		String phoneModel = "";
		phoneModel += Build.MODEL;
		try {
			baseParams.put("imei", imeiCode);
			baseParams.put("version", "1.1.6002");
			baseParams.put("channel", channel);
			baseParams.put("phoneModel", phoneModel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final Context getContext() {
		return context;
	}

	public final JSONObject getBaseParams() {
		return baseParams;
	}

}
