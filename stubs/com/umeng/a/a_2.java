/*
 * Stand-in for com.umeng.a.a_2, the app's ProGuard name for UMeng's MobclickAgent ("_2" is the
 * decompiler's rename of a): hands on to the MobclickAgent stand-in, which records nothing.
 */
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class a_2 {

	/** SDK start with app key and channel: nothing to start, the service can't be reached */
	public static void a(Context context, String appKey, String channel) {
	}

	/** onPause */
	public static void a(Context context) {
		MobclickAgent.onPause(context);
	}

	/** onResume */
	public static void b(Context context) {
		MobclickAgent.onResume(context);
	}

	/** onEvent */
	public static void b(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}
}
