/*
 * Stores app settings and bookkeeping values in one private shared-preferences file, reached
 * through a single lazily created instance. Every setter writes through one shared editor and
 * commits at once. Every getter reads the same preferences with a fixed default, so an unset key
 * still gives a value. The instance holds the application context, so the context passed to
 * getInstance is not retained. Listeners registered through setConfigChangedListener fire for
 * changes to any key in this file, including those written by the setters here.
 */
package com.solsalix.amsuite.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.solsalix.amsuite.util.SettingUtil;

public class ConfigPreferences {
	/**
	 * Unlike the keys below, these five are public, so callers can match them against the key a
	 * change listener receives.
	 */
	public final String FIRST_RUN = "frun";
	public final String LOAD_STATUS = "load_s";
	public final String LAST_OPEN = "last_open";
	public final String WIFI_LOAD = "wifi_load";
	public final String NO_IMAGE = "no_image";

	private final String CLIENT_UPDATE_ID = "update_id";
	private final String NOTIFY_MSG_ID = "nmsgid";
	private final String SPEED_SCORE = "speedscore";
	private final String SPEED_LAST_TIME = "speedltime";
	private final String OPTIMIZE_NUM = "optimize_num";
	private final String OPTIMIZE_ResidualNum = "optimize_residualNum";
	private final String UPLOAD_USER_INSTALL_LAST_TIME = "uuiltime";
	private final String DISS_FOLDER_NAME = "diss_fname";
	private final String UPLOAD_USER_STATIC_LAST_TIME = "uustaticltime";
	private final String VERSION_CODE = "ver_code";
	/**
	 * File name for the preferences, not a key; the other constants are keys inside this file.
	 */
	private final String NAME = "sconfig";
	private final String CHECK_FULL_URL = "fullurl";

	private SharedPreferences mPreference;
	private SharedPreferences.Editor mEditor;

	private Context mContext;

	/**
	 * Set by the first getInstance call and reused by every later one.
	 */
	private static ConfigPreferences mConfigPre;

	private ConfigPreferences(Context context) {
		// Keeping the application context means the long-lived singleton does not hold on to an
		// activity.
		mContext = context.getApplicationContext();
		mPreference = mContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// This one editor is shared by every setter, and each setter commits right after its put.
		mEditor = mPreference.edit();
	}

	public static ConfigPreferences getInstance(Context context) {
		// Only the first call's context is used; later context arguments are ignored once the
		// instance exists.
		if (mConfigPre == null) {
			mConfigPre = new ConfigPreferences(context);
		}
		return mConfigPre;
	}

	public void setConfigChangedListener(
			SharedPreferences.OnSharedPreferenceChangeListener listener) {
		// The listener is registered on the underlying preferences, so it is called for every key
		// in this file.
		mPreference.registerOnSharedPreferenceChangeListener(listener);
	}

	/**
	 * 设置最后一次进行统计的时间
	 * */
	public void setUploadStaticLastDate(String date) {
		mEditor.putString(UPLOAD_USER_STATIC_LAST_TIME, date);
		// commit writes synchronously, so the value is stored by the time this method returns.
		mEditor.commit();
	}

	/**
	 * 获取最后一次进行统计的时间
	 * */
	public String getUploadStaticLastDate() {
		// Returns an empty string when no date has been saved yet.
		return mPreference.getString(UPLOAD_USER_STATIC_LAST_TIME, "");
	}

	/**
	 * 设置客户端版本号
	 * */
	public void setVersionCode(int versionCode) {
		mEditor.putInt(VERSION_CODE, versionCode);
		mEditor.commit();
	}

	/**
	 * 获取客户端版本号
	 * */
	public int getVersionCode() {
		// Before setVersionCode has ever been called, the default comes from
		// SettingUtil.getVersionCode rather than zero.
		return mPreference.getInt(VERSION_CODE,
				SettingUtil.getVersionCode(mContext));
	}

	/**
	 * 设置废弃文件夹名称
	 * */
	public void setDissFolderName(String folderName) {
		// Appends to a semicolon-separated list: with nothing stored, adding "b" saves "b"; with
		// "a" stored, it saves "a;b". Repeated names are appended again, not checked.
		String dimStr = getDissFolderName();
		if (dimStr.isEmpty()) {
			mEditor.putString(DISS_FOLDER_NAME, folderName);
		} else {
			mEditor.putString(DISS_FOLDER_NAME, dimStr + ";" + folderName);
		}
		mEditor.commit();
	}

	/**
	 * 获取废弃文件夹名称
	 * */
	public String getDissFolderName() {
		return mPreference.getString(DISS_FOLDER_NAME, "");
	}

	/**
	 * 设置应用安装后上传url 最后一次请求的时间
	 * 
	 * @param date
	 * */
	public void setUploadInstallLastDate(String date) {
		mEditor.putString(UPLOAD_USER_INSTALL_LAST_TIME, date);
		mEditor.commit();
	}

	/**
	 * 获取应用安装后上传url 最后一次请求的时间
	 * */
	public String getUploadInstallLastDate() {
		return mPreference.getString(UPLOAD_USER_INSTALL_LAST_TIME, "");
	}

	/**
	 * 保存上次提速的时间
	 * */
	public void setSpeedLastTime(long time) {
		mEditor.putLong(SPEED_LAST_TIME, time);
		mEditor.commit();
	}

	/**
	 * 获取取上次提速的时间
	 * */
	public long getSpeedLastTime() {
		// 0L means no speed-up time has been saved.
		return mPreference.getLong(SPEED_LAST_TIME, 0L);
	}

	/**
	 * 保存上次优化的数量
	 * */
	public void setOptimizeNum(int score) {
		mEditor.putInt(OPTIMIZE_NUM, score);
		mEditor.commit();
	}

	/**
	 * 获取上次优化的数量
	 * */
	public int getOptimizeNum() {
		return mPreference.getInt(OPTIMIZE_NUM, 0);
	}

	/**
	 * 保存上次优化的残余数量
	 * */
	public void setOptimizeResidualNum(int score) {
		mEditor.putInt(OPTIMIZE_ResidualNum, score);
		mEditor.commit();
	}

	/**
	 * 获取上次优化的残余数量
	 * */
	public int getOptimizeResidualNum() {
		return mPreference.getInt(OPTIMIZE_ResidualNum, 0);
	}

	/**
	 * 保存上次的性能得分
	 * */
	public void setSpeedLastScore(int score) {
		mEditor.putInt(SPEED_SCORE, score);
		mEditor.commit();
	}

	/**
	 * 获取上次的性能得分
	 * */
	public int getSpeedLastScore() {
		return mPreference.getInt(SPEED_SCORE, 0);
	}

	/**
	 * 保存消息id号
	 * */
	public void setNotifyMsgId(String msgid) {
		mEditor.putString(NOTIFY_MSG_ID, msgid);
		mEditor.commit();
	}

	/**
	 * 获取消息id号
	 * */
	public String getNotifyMsgId() {
		// The default is the string "0", not an empty string.
		return mPreference.getString(NOTIFY_MSG_ID, "0");
	}

	/**
	 * 保存客户端升级记录id
	 * */
	public void setClientUpdateId(long id) {
		mEditor.putLong(CLIENT_UPDATE_ID, id);
		mEditor.commit();
	}

	/**
	 * 获取客户端升级记录id
	 * */
	public long getClientUpdateId() {
		// -1L is returned while no update record id has been saved.
		return mPreference.getLong(CLIENT_UPDATE_ID, -1L);
	}

	/**
	 * 是否是第一次运行
	 * */
	public void setFirstRun(boolean status) {
		mEditor.putBoolean(FIRST_RUN, status);
		mEditor.commit();
	}

	/**
	 * 是否是第一次运行
	 * */
	public boolean isRistRun() {
		// Defaults to true, so it reports a first run until setFirstRun(false) is committed.
		return mPreference.getBoolean(FIRST_RUN, true);
	}

	/**
	 * 加载数据是否成功
	 * */
	public void setLoadStatus(boolean status) {
		mEditor.putBoolean(LOAD_STATUS, status);
		mEditor.commit();
	}

	/**
	 * 加载数据是否成功
	 * */
	public boolean isLoadSuccess() {
		return mPreference.getBoolean(LOAD_STATUS, false);
	}

	/**
	 * 设置软件打开的状态
	 * */
	public void setLastOpen(boolean status) {
		mEditor.putBoolean(LAST_OPEN, status);
		mEditor.commit();
	}

	/**
	 * 获取软件打开的状态
	 * true:正常打开 false:强制关闭
	 * */
	public boolean isLastOpen() {
		// Defaults to true, so a fresh install counts as a normal open.
		return mPreference.getBoolean(LAST_OPEN, true);
	}

	/**
	 * 设置是否wifi下加载图片
	 * */
	public void setWiFiLoad(boolean status) {
		mEditor.putBoolean(WIFI_LOAD, status);
		mEditor.commit();
	}

	/**
	 * 是否wifi下加载图片
	 * */
	public boolean isWiFiLoad() {
		return mPreference.getBoolean(WIFI_LOAD, false);
	}

	/**
	 * 设置是否不加载图片
	 * */
	public void setNoImage(boolean status) {
		mEditor.putBoolean(NO_IMAGE, status);
		mEditor.commit();
	}

	/**
	 * 是否不加载图片
	 * */
	public boolean isNoImage() {
		return mPreference.getBoolean(NO_IMAGE, false);
	}

	/**
	 * 设置全版本升级的地址
	 * */
	public void setFullVersionUrl(String url) {
		mEditor.putString(CHECK_FULL_URL, url);
		mEditor.commit();
	}

	/**
	 * 获取全版本升级的地址
	 * */
	public String getFullVersionUrl() {
		return mPreference.getString(CHECK_FULL_URL, "");
	}
}
