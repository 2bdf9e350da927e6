/*
 * Holds shared constants: broadcast action strings, Intent extra keys, flag values, a notification
 * id, and request and result codes.
 */
package com.solsalix.amsuite;

public class Constant {
	
	/**
	 * Name of the channel value, read by callers such as SettingUtil.getChannel.
	 */
	public static final String CHANNEL_NAME = "SUITE_CID";
	
	/**
	 * File name the downloaded client APK is saved under.
	 */
	public static final String DOWNLOAD_CLIENT_FILE_NAME = "atsuite.apk";
	
	/**
	 * Fixed id, so a later notify with the same id replaces the earlier notification rather than
	 * adding another.
	 */
	public static final int NOTIFY_NEW_ID = 0x1008;
	
	/**
	 * Broadcast action names; senders and receivers must use exactly these strings to match.
	 */
	public static final String ACTION_CLIENT_HAS_UPDATE = "com.solsalix.amsuite.action.client.update";
	
	public static final String ACTION_DOWNLOAD_COUNT = "com.solsalix.amsuite.action.download.count";

	/**
	 * These two actions use a different prefix from the others and are matched as written.
	 */
	public static final String ACTION_ICP_CHECKCLIENT = "com.solsalix.icp_checkclient";
	public static final String ACTION_BEIAN_EXIT = "com.solsalix.icp.exit";
	
	public static final String ACTION_CHECK_CLIENT_UPDATE = "com.solsalix.amsuite.action.check.client.update";
	
	public static final String ACTION_OBTION_NOTIFY = "com.solsalix.amsuite.action.obtion.notify";
	
	public static final String ACTION_OBTION_RECOMMEND = "com.solsalix.amsuite.action.obtion.recommend";
	
	public static final String ACTION_APPSTATUS_REMOVE_OPERA_OK = "com.solsalix.amsuite.action.appstatus.ro.ok";
	
	public static final String ACTION_APPSTATUS_ADD_RECOMMEND_OPERA_OK = "com.solsalix.amsuite.action.appstatus.aro.ok";
	
	public static final String ACTION_APPSTATUS_UPDATE_FOLDER_ICON = "com.solsalix.amsuite.action.appstatus.ufi";
	
	public static final String ACTION_DOWNLOAD_SUITE_OK = "com.solsalix.amsuite.action.download.suite.ok";
	
	public static final String ACTION_OPEN_FOLDER = "com.solsalix.amsuite.action.folder.open";
	public static final String ACTION_FOLDER_CLOSE = "com.solsalix.amsuite.action.folder.close";
	
	public static final String ACTION_DISPATCH_OVER = "com.solsalix.amsuite.action.dispatch.over";
	
	public static final String ACTION_APPWIDGET_MAIN_UPDATE = "com.solsalix.amsuite.action.appwidget.mainupdate";
	public static final String ACTION_APPWIDGET_MAIN_ITEM = "com.solsalix.amsuite.action.appwidget.mainitem";

	/**
	 * Intent extra keys; the short values must stay unique among extras put on the same Intent.
	 */
	public static final String EXTRA_PAGE_INDEX = "pindex";
	
	public static final String EXTRA_TABID = "tabid";
	
	public static final String EXTRA_APPID = "appid";
	
	public static final String EXTRA_FOLDER_ID = "folderid";
	public static final String EXTRA_FOLDER_TYPE = "ftype";
	public static final String EXTRA_FOLDER_NAME = "fname";
	
	public static final String EXTRA_APPWIDGET_ITEM_ID = "appwidget_item_id";
	public static final String EXTRA_APPWIDGET_ITEM_DATA = "appwidget_item_data";
	public static final String EXTRA_APPWIDGET_ITEM_NAME = "appwidget_item_name";
	public static final String EXTRA_APPWIDGET_ITEM_TYPE = "appwidget_item_type";
	
	public static final String EXTRA_CLIENT_URL = "curl";
	public static final String EXTRA_CLIENT_BEAN = "cbean";
	
	public static final String EXTRA_DOWNLOAD_ENTRY = "dentry";
	
	/**
	 * AtSuite sets this extra to UPDATE_FLAG_NO or UPDATE_FLAG_YES when it opens the guide page.
	 */
	public static final String EXTRA_UPDATE_FLAG = "uflag";
	
	public static final int UPDATE_FLAG_NO = 0;
	public static final int UPDATE_FLAG_YES = 1;
	
	public static final String EXTRA_HOMECATE = "homecate";  //首页类别
	
	/**
	 * Not final, so any code can change it at runtime and the change is seen process-wide.
	 */
	public static boolean UPLOAD_INSTALL = true;
	
	public static final int UPLOAD_USER_STATIC_DAY_NUM = 3; //用户启动三天后，才上传统计计数
	/**
	 * Day threshold for uploading install counts, set to zero.
	 */
	public static final int UPLOAD_USER_INSTALLED_DAY_NUM = 0;
	
	public static final String REQUEST_APPCELL_NAME = "app";
	
	public static final int REQUEST_FOLDER_CODE = 0x1001;
	
	/**
	 * Extra key used when returning a result.
	 */
	public static final String RESULT_OK_ACTION = "rokaction";
	
	/**
	 * Result codes; the three values are distinct, so a receiver can tell item removal, icon
	 * change and name change apart.
	 */
	public static final int RESULT_ITEM_REMOVE = 0x10010;
	public static final int RESULT_ICON_CHANGED = 0x10011;
	public static final int RESULT_NAME_CHANGED = 0x1009;
}
