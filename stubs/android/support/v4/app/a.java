/*
 * Stand-in for android.support.v4.app.ActivityCompat under its ProGuard name a.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class a {

	/** startActivityForResult(activity, intent, requestCode, options) */
	public static void a(Activity activity, Intent intent, int requestCode, Bundle options) {
		activity.startActivityForResult(intent, requestCode, options);
	}
}
