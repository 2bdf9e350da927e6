/*
 * Stand-in for the UMeng analytics SDK's com.umeng.analytics.MobclickAgent: records nothing, since
 * its collection service can't be reached from here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
