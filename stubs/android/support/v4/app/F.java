/*
 * Stand-in for android.support.v4.app.NavUtils under its ProGuard name F: the parent activity comes
 * from the manifest (android:parentActivityName, or meta-data android.support.PARENT_ACTIVITY).
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

public class F {

	/** getParentActivityIntent; null when the manifest names no parent */
	public static Intent a(Activity activity) {
		String parent;
		try {
			ActivityInfo info = activity.getPackageManager().getActivityInfo(
					activity.getComponentName(), PackageManager.GET_META_DATA);
			parent = info.parentActivityName;
			if (parent == null && info.metaData != null) {
				parent = info.metaData.getString("android.support.PARENT_ACTIVITY");
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		if (parent == null) {
			return null;
		}
		if (parent.charAt(0) == '.') {
			parent = activity.getPackageName() + parent;
		}
		return new Intent().setComponent(new ComponentName(activity, parent));
	}
}
