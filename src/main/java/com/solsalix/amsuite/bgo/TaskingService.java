/*
 * Runs the background sync when a network is up and ConfigPreferences reports a successful load.
 * It refreshes recommend folders and recommended apps, polls for one push message and shows it as
 * a notification, and uploads user statistics at most every few days. mContext and mConfigPrefer
 * are filled in onCreate, which the service runs before any onHandleIntent. The upload date is
 * stored only when both the app list upload and the action upload succeed, so a partial failure is
 * retried on the next run.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.solsalix.amsuite.AboutActivity;
import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.AppListActivity;
import com.solsalix.amsuite.DetailActivity;
import com.solsalix.amsuite.FeedBackActivity;
import com.solsalix.amsuite.MainActivity;
import com.solsalix.amsuite.MgrSoftActivity;
import com.solsalix.amsuite.Mgr_ResActivity;
import com.solsalix.amsuite.Mgr_Res_ScanActivity;
import com.solsalix.amsuite.MsgPushBean;
import com.solsalix.amsuite.R;
import com.solsalix.amsuite.SettingActivity;
import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.data.HomeCateData;
import com.solsalix.amsuite.data.UserActionData;
import com.solsalix.amsuite.data.acquire.HomeCategoryAcquire;
import com.solsalix.amsuite.net.AllRecommendRequest;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.net.MsgPushRequest;
import com.solsalix.amsuite.net.UserActionRequest;
import com.solsalix.amsuite.net.UserAppRequest;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.ComputeDateUtil;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class TaskingService extends IntentService {

	/**
	 * Fixed notification id, so each new push replaces the previous one if it is still shown.
	 */
	private final int OBTION_MSG_ID = 0x1009;
	private Context mContext;
	private ConfigPreferences mConfigPrefer;

	public TaskingService() {
		super("TaskingService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		mConfigPrefer = ConfigPreferences.getInstance(mContext);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {
			if (HttpOperation.isNetworkAvailable(mContext)) {
				ConfigPreferences config = ConfigPreferences
						.getInstance(mContext);
				if (config.isLoadSuccess()) {
					taskRecommend();
					taskNotify();

					SimpleDateFormat dateFormat = new SimpleDateFormat(
							"yyyy-MM-dd");
					// The pattern keeps only year, month and day, so the stored date and today's
					// date compare by calendar day.
					if (isUploadUserStatic(dateFormat)) {
						boolean upload = taskUserStatic();
						if (upload) {
							Date currentDate = ComputeDateUtil
									.getcurrentDate(dateFormat);
							String dateStr = ComputeDateUtil.getStringByDate(
									dateFormat, currentDate);
							mConfigPrefer.setUploadStaticLastDate(dateStr);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void taskRecommend() {
		try {
			HomeCateData homeData = new HomeCateData();
			Map<String, Long> homeMap = homeData
					.getHomeCategories(mContext);
			HomeCategoryAcquire hCate = new HomeCategoryAcquire(
					getApplicationContext());
			List<String> list = hCate.getCategory();

			if (list != null && list.size() > 0) {
				ConfigPreferences config = ConfigPreferences
						.getInstance(mContext);
				// An empty preference still gives a one-element list holding an empty string,
				// because split returns the whole input when no separator is found.
				String[] names = config.getDissFolderName().split(";");
				List<String> dnameList = null;
				if (names != null && names.length > 0) {
					dnameList = Arrays.asList(names);
				}
				homeData.addRecommendFolder(mContext, list, homeMap,
						dnameList);
			}

			AllRecommendRequest reQuer = new AllRecommendRequest(mContext);
			List<AppDetailBean> reApps = reQuer.toAllRequest();
			// Stored recommended apps are cleared only after a non-empty list arrives, so a failed
			// or empty request keeps the previous set.
			if (reApps != null && reApps.size() > 0) {
				homeData.clearRecommendApps(mContext);
				homeData.addRecommendApp(mContext, reApps, homeMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void taskNotify() {
		try {
			MsgPushRequest pushReq = new MsgPushRequest(mContext);
			// The last stored message id is sent with the request; a returned id is saved before
			// the show type is checked, so the next poll passes this id even if nothing was
			// displayed.
			MsgPushBean bean = pushReq.toGetMsg(mConfigPrefer
					.getNotifyMsgId());
			if (bean != null) {
				String msgId = bean.getMsgId();
				if (msgId != null && msgId.length() > 0) {
					mConfigPrefer.setNotifyMsgId(msgId);
					String type = bean.getShowType();
					if (type != null && type.length() > 0) {
						notifyPush(bean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean taskUserStatic() {
		// Both flags start false and are set only on a 0 result; an empty app list or an empty
		// action list therefore makes the method return false, and the date is not recorded.
		boolean uploadApp = false;
		boolean uploadAction = false;
		try {
			AddUserAction data = new AddUserAction(mContext);
			JSONArray userapp = data.getUserApplist(mContext);
			if (userapp != null && userapp.length() > 0) {
				UserAppRequest request = new UserAppRequest(mContext);
				int result = request.getResultCode(userapp);
				if (result == 0) {
					uploadApp = true;
					if (AmSuiteLog.DEBUG) {
						AmSuiteLog.dubo("result=======" + result);
					}
				} else {
					uploadApp = false;
				}
			}

			JSONArray dat = data.getUserAction(mContext);
			if (dat != null && dat.length() > 0) {
				UserActionRequest request = new UserActionRequest(mContext);
				int result = request.toSendUserAction(dat);
				if (result == 0) {
					UserActionData clear = new UserActionData();
					// Local action records are cleared only after the server answered 0, so a
					// failed send keeps them for the next attempt.
					clear.clearUserData(mContext);
					uploadAction = true;
				} else {
					uploadAction = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uploadApp && uploadAction;
	}

	private void notifyPush(MsgPushBean bean) {
		NotificationManager notifyMgr = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setTicker(bean.getTitle());
		mBuilder.setContentTitle(bean.getTitle());
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);
		mBuilder.setContentText(bean.getContent());
		mBuilder.setAutoCancel(true);

		String msgType = bean.getShowType();
		Intent i = null;
		// Only the "app" and "list" show types open a page; any other type leaves i null, and no
		// notification is posted.
		if (msgType.equals("app")) {
			i = new Intent(mContext, DetailActivity.class);
			i.putExtra("appid", bean.getParaml());
		} else if (msgType.equals("list")) {
			i = new Intent(mContext, AppListActivity.class);
			i.putExtra("tabid", bean.getParaml());
		}

		if (i != null) {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent per target activity
			// and replaces its extras, so the newest appid or tabid wins.
			PendingIntent pintent = PendingIntent.getActivity(mContext, 0,
					i, PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(pintent);
			notifyMgr.notify(OBTION_MSG_ID, mBuilder.build());
		}
	}

	/**
	 * Maps a page index to an activity, each with the index as "pindex": 1 to 5 open MainActivity,
	 * 6 and 7 MgrSoftActivity, 8 to 10 Mgr_ResActivity and 11 Mgr_Res_ScanActivity. Indexes 12 to
	 * 14 open settings, feedback and about without extras, and any other index returns an intent
	 * with no target class.
	 */
	private Intent getPageIntent(int index) {
		Intent i = new Intent();
		switch (index) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
			i.setClass(mContext, MainActivity.class);
			i.putExtra("pindex", index);
			break;
		case 6:
		case 7:
			i.setClass(mContext, MgrSoftActivity.class);
			i.putExtra("pindex", index);
			break;
		case 8:
		case 9:
		case 10:
			i.setClass(mContext, Mgr_ResActivity.class);
			i.putExtra("pindex", index);
			break;
		case 11:
			i.setClass(mContext, Mgr_Res_ScanActivity.class);
			i.putExtra("pindex", index);
			break;
		case 12:
			i.setClass(mContext, SettingActivity.class);
			break;
		case 13:
			i.setClass(mContext, FeedBackActivity.class);
			break;
		case 14:
			i.setClass(mContext, AboutActivity.class);
			break;
		}
		return i;
	}

	private boolean isUploadUserStatic(SimpleDateFormat dateFormat) {
		// With no stored date the upload runs; otherwise it runs only when getDaysBetween for
		// today and the stored date exceeds 3, so a result of 3 skips and 4 uploads.
		boolean needUpload = true;
		String ldateStr = mConfigPrefer.getUploadStaticLastDate();
		if (ldateStr != null && ldateStr.length() > 0) {
			Date endDate = ComputeDateUtil.getDateByString(dateFormat,
					ldateStr);
			Date startDate = ComputeDateUtil.getcurrentDate(dateFormat);
			long days = ComputeDateUtil.getDaysBetween(startDate, endDate);
			if (days > 3) {
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.xiaobao("upload User static getDaysBetween:"
							+ days);
				}
			} else {
				needUpload = false;
			}
		}
		return needUpload;
	}
}
