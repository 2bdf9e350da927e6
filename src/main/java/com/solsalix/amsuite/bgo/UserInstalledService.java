/*
 * Reports the user's installed apps through UserInstallRequest when a network is available and
 * getDaysBetween shows a new day since the last success. onCreate prepares the context and
 * preferences. onHandleIntent checks the stored last upload date and, on a 0 result code, stores
 * today's date in "yyyy-MM-dd" form.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.net.UserInstallRequest;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.ComputeDateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInstalledService extends IntentService {

	private Context mContext;
	private ConfigPreferences mConfigPrefer;

	public UserInstalledService() {
		super("UserInstalledService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("UserInstalledService has onCreate");
		}
		mContext = getApplicationContext();
		mConfigPrefer = ConfigPreferences.getInstance(mContext);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("UserInstalledService has onHandleIntent");
		}
		try {
			// Without a network the intent is dropped and nothing is recorded, so the next intent
			// tries again.
			if (!HttpOperation.isNetworkAvailable(mContext)) {
				return;
			}
			SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			if (isUploadRequest(mDateFormat)) {
				UserInstallRequest req = new UserInstallRequest(mContext);
				int resultCode = req.toUserRequest();
				// Only a 0 result records the date; any other code leaves the old date, so the
				// upload is retried on the next intent.
				if (resultCode == 0) {
					Date currentDate = ComputeDateUtil
							.getcurrentDate(mDateFormat);
					String dateStr = ComputeDateUtil.getStringByDate(
							mDateFormat, currentDate);
					if (AmSuiteLog.DEBUG) {
						AmSuiteLog.xiaobao("UserInstalledService save date:"
								+ dateStr);
					}
					mConfigPrefer.setUploadInstallLastDate(dateStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("UserInstalledService has onDestroy");
		}
		super.onDestroy();
	}

	private boolean isUploadRequest(SimpleDateFormat dateFormat) {
		// A missing date means no upload has succeeded yet, so it runs; otherwise a getDaysBetween
		// result of 0 skips, and 1 or more uploads.
		boolean needUpload = true;
		String ldateStr = mConfigPrefer.getUploadInstallLastDate();
		if (ldateStr != null && ldateStr.length() > 0) {
			Date endDate = ComputeDateUtil.getDateByString(dateFormat,
					ldateStr);
			Date startDate = ComputeDateUtil.getcurrentDate(dateFormat);
			long days = ComputeDateUtil.getDaysBetween(startDate, endDate);
			if (days > 0) {
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.xiaobao("UserInstalledService getDaysBetween:"
							+ days);
				}
			} else {
				needUpload = false;
			}
		}
		return needUpload;
	}
}
