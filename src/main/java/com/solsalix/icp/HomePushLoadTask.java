/*
 * Background task that loads the stored home push item and decides whether the query screen shows
 * it. Off the main thread, it starts IcpBgoService when A.a returns false for that service name,
 * waits one second and reads the item. It then applies a two-hour hide window to items the user
 * dismissed and stamps the item with the current time. If the item's extra names an existing file,
 * it sets the item's enabled flag from b.d for the package in that file. onPostExecute then hands
 * a qualifying item to the fragment's tip bar.
 */
package com.solsalix.icp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.app.A;
import android.text.TextUtils;
import android.view.View;

import com.solsalix.icp.data.HomePushData;
import com.solsalix.icp.data.IcpDBHelper;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.icpservice.IcpBgoService;

import java.io.File;

final class HomePushLoadTask extends AsyncTask<Void, Void, IcpMsgPushBean> {
	private IcpQueryFragment fragment;
	private Context appContext;

	public HomePushLoadTask(IcpQueryFragment target, Context context) {
		fragment = target;
		appContext = context.getApplicationContext();
	}

	@Override
	protected IcpMsgPushBean doInBackground(Void... params) {
		if (!A.a(appContext, "com.solsalix.icpservice.IcpBgoService")) {
			Intent intent = new Intent(appContext, IcpBgoService.class);
			appContext.startService(intent);
		}
		try {
			// The store is read only after this one-second pause; an interrupt is logged and the
			// read still happens.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		IcpMsgPushBean item = null;
		HomePushData store = new HomePushData();
		item = store.getHomePush(appContext);

		if (item != null) {
			// Hidden value 1 and its time are written by TipCancelClickListener when the user
			// closes the tip bar.
			if (item.getHidden() == 1) {
				long lastTime = item.getTime();
				long now = SystemClock.elapsedRealtime();
				// elapsedRealtime counts from boot, so after a reboot now can be below lastTime;
				// that case, and any gap of 7,200,000 ms or more, ends the hide. For example,
				// lastTime 1,000,000 and now 5,000,000 give a gap of 4,000,000 ms, which is still
				// hidden, so null is returned.
				if (now >= lastTime && (now - lastTime) < (2 * 3600 * 1000)) {
					return null;
				} else {
					// Once the window has passed, the item is unhidden and its lst time is reset
					// to now, so it can be shown again.
					now = SystemClock.elapsedRealtime();
					store.updatePushHiddenAndLst(appContext, item.getNewsId(), 0, now);
					item.setTime(now);
				}
			} else {
				// A visible item gets its lst column stamped directly in the homepush table,
				// matched by newsid.
				long now = SystemClock.elapsedRealtime();
				String newsId = item.getNewsId();
				SQLiteDatabase database = IcpDBHelper.getWriteDb(appContext);
				ContentValues values = new ContentValues();
				values.put("lst", Long.valueOf(now));
				database.update("homepush", values, "newsid=?", new String[] { newsId });
				item.setTime(now);
			}
			if (item != null) {
				String extra = item.getExtra();
				// Only a non-empty extra path that exists as a file is parsed. If
				// getPackageArchiveInfo returns null, packageName stays empty and the enabled flag
				// is left untouched.
				if ((!TextUtils.isEmpty(extra)) && new File(extra).exists()) {
					PackageManager manager = appContext.getPackageManager();
					String packageName = "";
					PackageInfo info = manager.getPackageArchiveInfo(extra, PackageManager.GET_ACTIVITIES);
					if (info != null) {
						packageName = info.packageName;
					}
					if (!TextUtils.isEmpty(packageName)) {
						boolean enable = android.support.v4.app.b.d(appContext, packageName);
						item.setEnabled(enable);
					}
				}
			}
		}
		return item;
	}

	@Override
	protected void onPostExecute(IcpMsgPushBean result) {
		// No view work is done when fragment.c() returns null.
		if (fragment.c() != null) {
			if (result != null) {
				// The tip is shown only when the URL is non-empty and the enabled flag is false;
				// the item and its title are kept on the fragment for taps and for view rebuilds.
				if ((result.getUrl().length() > 0) && (!result.isEnabled())) {
					fragment.pushItem = result;
					fragment.tipsMessage = result.getTitle();
					fragment.tipText.setText(fragment.tipsMessage);
					fragment.tipsBar.setVisibility(View.VISIBLE);
				}
			}
		}
	}

}
