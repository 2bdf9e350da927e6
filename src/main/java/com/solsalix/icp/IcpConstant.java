/*
 * Collects the shared constants that screens, services and receivers use to talk to each other:
 * integer request and result codes, broadcast action strings, intent extra keys and the file name
 * of the downloaded client package. Each side of an exchange must read the same constant for a
 * match.
 */
package com.solsalix.icp;

public class IcpConstant {

	//文件夹操作结果
	public static final int RESULT_ITEM_REMOVE = 65552;
	public static final int RESULT_ICON_CHANGED = 65553;

	//文件夹请求	
	public static final int REQUEST_FOLDER_CODE = 4097;
	public static final int NOTIFY_NEW_ID = 4104;
	public static final int RESULT_NAME_CHANGED = 4105;

	public static final String REQUEST_APPCELL_NAME = "app";

	//广播
	public static final String ACTION_APPSTATUS_UPDATE_FOLDER_ICON = "com.solsalix.amsuite.action.appstatus.ufi";

	public static final String ACTION_APPSTATUS_REMOVE_OPERA_OK = "com.solsalix.amsuite.action.appstatus.ro.ok";
	/**
	 * This is a short key rather than a full action string, so it is meant to be read as a value,
	 * not registered as a broadcast action.
	 */
	public static final String RESULT_OK_ACTION = "rokaction";
	public static final String ACTION_DISPATCH_OVER = "com.solsalix.amsuite.action.dispatch.over";
	public static final String ACTION_APPSTATUS_ADD_RECOMMEND_OPERA_OK = "com.solsalix.amsuite.action.appstatus.aro.ok";
	public static final String ACTION_OBTION_RECOMMEND = "com.solsalix.amsuite.action.obtion.recommend";

	public static final String ACTION_DOWNLOAD_COUNT = "com.solsalix.amsuite.action.download.count";

	public static final String ACTION_OBTION_NOTIFY = "com.solsalix.amsuite.action.obtion.notify";

	public static final String ACTION_DOWNLOAD_SUITE_OK = "com.solsalix.amsuite.action.download.suite.ok";

	public static final String ACTION_CLIENT_HAS_UPDATE = "com.solsalix.amsuite.action.client.update";

	//手动检查
	public static final String ACTION_CHECK_CLIENT_UPDATE = "com.solsalix.amsuite.action.check.client.update";

	/**
	 * Unlike the other actions this one uses the com.solsalix.icp prefix, and receivers must register
	 * it exactly as written.
	 */
	public static final String ACTION_HOME_PUSH = "com.solsalix.icp.action.homepush";
	
	//AppWidget相关广播
	//更新AppWidget action
	public static final String ACTION_APPWIDGET_MAIN_UPDATE = "com.solsalix.amsuite.action.appwidget.mainupdate";
	
	//AppWidget 点击跳转 action
	public static final String ACTION_APPWIDGET_MAIN_ITEM =  "com.solsalix.amsuite.action.appwidget.mainitem";

	public static final String ACTION_OPEN_FOLDER = "com.solsalix.amsuite.action.folder.open";

	//传递参数
	public static final String EXTRA_DOWNLOAD_ENTRY = "dentry";

	public static final String EXTRA_APPID = "appid";

	public static final String EXTRA_FOLDER_NAME = "fname";

	public static final String EXTRA_FOLDER_TYPE = "ftype";

	public static final String EXTRA_FOLDER_ID = "folderid";

	public static final String EXTRA_TABID = "tabid";

	public static final String EXTRA_APPWIDGET_ITEM_ID = "appwidget_item_id"; 

	public static final String EXTRA_APPWIDGET_ITEM_NAME = "appwidget_item_name"; 

	public static final String EXTRA_APPWIDGET_ITEM_DATA = "appwidget_item_data"; 

	public static final String EXTRA_APPWIDGET_ITEM_TYPE = "appwidget_item_type"; 

	/**
	 * This is the file name given to the downloaded client package, which sits next to the extras
	 * that carry its URL and bean.
	 */
	public static final String DOWNLOAD_CLIENT_FILE_NAME = "atsuite.apk";
	public static final String EXTRA_CLIENT_URL = "curl";
	public static final String EXTRA_CLIENT_BEAN = "cbean";

	public static final String EXTRA_PAGE_INDEX ="pindex";
	public static final String EXTRA_HOMECATE ="homecate";
}
