/*
 * Builds, signs and sends POST requests to one of two server roots and returns the raw response
 * text. getDatabyNet is the single entry point. It looks up the path for a RequestType code in
 * getUrlSuffix and appends the sign/key query from getBaseVerifyData. It then picks the root by
 * type and hands the JSON body to one of two POST helpers that differ only in their timeouts.
 * ResultCode holds the reply codes that the request classes compare against, plus holders for
 * parsed payloads, and the two static methods report connectivity through the Android
 * ConnectivityManager.
 */
package com.solsalix.amsuite.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.AppVersionBean;
import com.solsalix.amsuite.MsgPushBean;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.SettingUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HttpOperation {
	
	/**
	 * Numeric reply codes read from the "result" field of server responses; the request classes
	 * treat RESULT_OK (0) as success, and their own resultCode fields start at -1, the same value
	 * as RESULT_ErrorUnknown.
	 */
	public static class ResultCode{
		public static final int RESULT_ErrorNotAllowed=108;
		public static final int RESULT_ErrorExternal=107;
		public static final int RESULT_ErrorEmpty=106;
		public static final int RESULT_ErrorParameter=105;
		public static final int RESULT_ErrorDirection=104;
		public static final int RESULT_ErrorDBOp=1003;
		public static final int RESULT_ErrorException = 101; // 系统异常
		public static final int RESULT_ErrorFmt = 102; // 数据格式错误
		public static final int RESULT_OK = 0;
		public static final int RESULT_ErrorUnknown = -1; // 未知错误
		
		/**
		 * Each remaining field holds one kind of parsed payload; a getter returns whatever its
		 * setter last stored, and null before any set.
		 */
		int resultCode ; /**应答标识*/
		ArrayList<AppListBean> appList; /**应用列表*/
		AppDetailBean appdetail; /**应用详情*/
		AppVersionBean versionList;/**应用版本等信息*/
		ArrayList<AppDetailBean> recommendlist;/**推荐应用的信息*/
		MsgPushBean msg;
		
		public int getResultCode() {
			return this.resultCode;
		}
		
		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}
		
		public ArrayList<AppListBean> getAppList() {
			return this.appList;
		}
		
		public void setAppList(ArrayList<AppListBean> applist) {
			this.appList=applist;
		}
		
		public void setAppdetail(AppDetailBean appdetail){
			this.appdetail=appdetail;
		}
		
		public AppDetailBean getAppdetail(){
			return this.appdetail;
		}
		
		public void setAppVersion(AppVersionBean verionlist){
			this.versionList=verionlist;
		}
		
		public AppVersionBean getAppVersion(){
			return this.versionList;
		}
		
		public void setRecommendList(ArrayList<AppDetailBean> recommendlist){
			this.recommendlist=recommendlist;
		}
		
		public ArrayList<AppDetailBean> getRecommendList(){
			return this.recommendlist;
		}
		
		public void setMsgPush(MsgPushBean msg){
			this.msg=msg;
		}
		public MsgPushBean getMsgPush(){
			return this.msg;
		}

	
	}
	
	/**
	 * Request codes passed to getDatabyNet; each listed code maps to a server path in
	 * getUrlSuffix, and the numbering skips 17 to 20.
	 */
	public static class RequestType{
		public static final int TYPE_HOME = 0; //首页接口
		public static final int TYPE_APP = 1; //应用列表
		public static final int TYPE_GAME = 2; //游戏列表
		public static final int TYPE_BATCH_APPS_CATEGORY=3;//批量应用获取分类
		public static final int TYPE_DOWN_LOAD_URL=4;//获取下载地址G
		public static final int TYPE_SINGLE_APP_CATEGORY=5;//单个应用获取分类
		public static final int TYPE_CHECK_VERSION=6; //检查软件版本G
		public static final int TYPE_FEED_BACK=7; //提交意见反馈
		public static final int TYPE_SOFT_GAME=8;//应用游戏页G
		public static final int TYPE_SOFT_APPLY=9;//推荐页G
		public static final int TYPE_APP_DETAIL=10; //应用详情页
		public static final int TYPE_USER_APP=11;//用户安装应用列表
		public static final int TYPE_INSTALL=12;//用户登录,获取用户安装次数G
		public static final int TYPE_RECOMMEND=13;//用户推荐应用,关联应用G
		public static final int TYPE_MSG=14;//消息推送接口
		public static final int TYPE_ALLRECOMMEND=15;//最新推荐除本身其它所有
		public static final int TYPE_USER_ACTION=16;//用户行为
		public static final int TYPE_TALENT_TAB=21;//达人装备tab
		public static final int TYPE_SEARCH=22;//搜索应用
		public static final int TYPE_SEARCH_TAG=23;//搜索联想词
		public static final int TYPE_HOT_TAG=24;//热门搜索词
	}
	
	/**
	 * Both roots can be overridden by JVM system properties, read once when the class loads; paths
	 * from getUrlSuffix are appended directly, so a root needs its trailing slash for the joined
	 * URL to have a separator.
	 */
	public static final String BASE_URL=System.getProperty("amsuite.base_url", "http://api.appstore.example/");
	public static final String VERBAS_URL=System.getProperty("amsuite.verbas_url", "http://verify.appstore.example/");
	
	/**
	 * Returns the response body, or an empty string when the POST fails or the status is not 200.
	 * Example for TYPE_MSG (14): the path is "MsgPush/getMsgPush" and 14 is in the list below, so
	 * the URL is VERBAS_URL + "MsgPush/getMsgPush" + "?sign=…&key=…", while the JSON data travels
	 * as the body, not in the URL.
	 */
	public String getDatabyNet(int type, String data){
		String ht = getUrlSuffix(type);

		String base = getBaseVerifyData(data);
		String url = null;
		// Codes 6, 7, 11, 12, 14 and 16 are TYPE_CHECK_VERSION, TYPE_FEED_BACK, TYPE_USER_APP,
		// TYPE_INSTALL, TYPE_MSG and TYPE_USER_ACTION and go to VERBAS_URL; every other code,
		// including ones with no path, goes to BASE_URL.
		if(type == 6 || type == 7||type==11||type==14||type==16||type==12){
			url = VERBAS_URL + ht + base ;
		}else{
			url = BASE_URL + ht + base;
		}

		if(AmSuiteLog.DEBUG){
			AmSuiteLog.xiaobao("request postParams:" + data);
		}
		if(AmSuiteLog.DEBUG){
			AmSuiteLog.xiaobao("request url:" + url);
		}
		String result = null;

		// Home and batch-category requests use the helper with a 10 s connect and 30 s read
		// timeout; all other types use the one that sets only a 15 s connect timeout.
		if(type == RequestType.TYPE_BATCH_APPS_CATEGORY || type == RequestType.TYPE_HOME){
			result = conRunFriByPost(url, data);
		}else {
			result = connectByPost(url, data);
		}
		if(AmSuiteLog.DEBUG){
			AmSuiteLog.xiaobao("response data:" + result);
		}
		return result;
	}
	
	/**
	 * Maps a request code to its server path; an unlisted code such as 17 to 20 or a negative
	 * value falls through and yields "", so the request goes to the bare root plus the query
	 * string.
	 */
	private String getUrlSuffix(int type){
		String ht = "";
		switch (type) {
		case RequestType.TYPE_APP:		//应用
			ht = "sort/app";
			break;
		case RequestType.TYPE_GAME:		//游戏
			ht = "sort/game";
			break;

		case RequestType.TYPE_BATCH_APPS_CATEGORY:
			ht = "Sort/GetBatchSort";
			break;
	    case RequestType.TYPE_DOWN_LOAD_URL:
		    ht = "DownLoad/GetDownLoadUrl";
		    break;
		case RequestType.TYPE_SINGLE_APP_CATEGORY:
			ht = "sort/getsort";
			break;
		case RequestType.TYPE_CHECK_VERSION:
			ht = "Client/update";
			break;
		case RequestType.TYPE_FEED_BACK:
			ht = "Feedback/backMsg";
			break;
		case RequestType.TYPE_HOME:
			ht = "sort/home";
			break;
		case RequestType.TYPE_SOFT_GAME:
			ht="app/tab";
			break;
		case RequestType.TYPE_APP_DETAIL:
			ht = "app/detail";
			break;
		case RequestType.TYPE_USER_APP:
			ht = "UserApp/getUserApp";
			break;
			case RequestType.TYPE_INSTALL:
			ht="UserApp/getUserInstall";
			break;
			case RequestType.TYPE_RECOMMEND:
			ht="app/recommend";
			break;
			case RequestType.TYPE_MSG:
			ht="MsgPush/getMsgPush";
			break;
		    case RequestType.TYPE_ALLRECOMMEND:
		    ht="app/recommendAll";
		    break;
		    case RequestType.TYPE_USER_ACTION:
			ht="Behavior/UserBehavior";
			break;
		    case RequestType.TYPE_TALENT_TAB:
			ht="app/talentTab";
			break;
		    case RequestType.TYPE_SEARCH:
			ht="app/search";
			break;
		    case RequestType.TYPE_SEARCH_TAG:
			ht="app/searchTag";
			break;
		    case RequestType.TYPE_HOT_TAG:
			ht="app/hotTag";
			break;
		}
		return ht;
	}
	
	/**
	 * The hash input is the exact body string followed by key and password, so the body posted
	 * afterwards is the same data that was hashed; only sign and key appear in the URL, never the
	 * password.
	 */
	private String getBaseVerifyData(String data){
		//sign=MD5(proto+key+pwd)
		String key = SettingUtil.getKey();
		String pw = SettingUtil.getPwd();
		String temp = data+key+pw;
		String sign= SettingUtil.getMd5(temp);
		return  "?sign=" + sign + "&key=" + key;
	}

	// POSTs the body with connect and read timeouts; returns the response text, or "" on failure
	private String conRunFriByPost(String url, String data) {
		if(AmSuiteLog.DEBUG){
			AmSuiteLog.dubo("conRunFriByPost==================================");
		}
		String strRet = "";
		String encoding = "UTF-8";
		OutputStream outStrem = null;
		HttpURLConnection conn = null;

		try {
			// Encoding first fixes Content-Length to the UTF-8 byte count: a 10-character ASCII
			// body gives 10, while each CJK character adds 3 bytes.
			byte[] sendbyte = data.getBytes(encoding);
			URL Url = new URL(url);
			conn = (HttpURLConnection) Url.openConnection();
			conn.setRequestMethod("POST");
			// Output must be enabled before getOutputStream is called, or the body cannot be
			// written.
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("Content-Type",
					"application/x-javascript; charset=" + encoding);
			conn.setRequestProperty("Content-Length",
					String.valueOf(sendbyte.length));
			
			// A connect or read wait that runs past its limit throws, is caught below, and leaves
			// strRet as "".
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);

			outStrem = conn.getOutputStream();
			outStrem.write(sendbyte);
			outStrem.flush();

			// getResponseCode sends the request and waits for the status; any status other than
			// 200 leaves the result empty without reading the body.
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				StringBuilder respBuffer = new StringBuilder();
				String tempStr;

				// readLine strips line terminators, so a multi-line response is joined into one
				// string with no separators.
				while ((tempStr = rd.readLine()) != null) {
					respBuffer.append(tempStr);
				}

				strRet = respBuffer.toString();
			}

		} catch (Exception e) {
			// Any failure, including null data, a malformed URL or a timeout, is only printed; the
			// method returns "" rather than throwing.
			e.printStackTrace();

		} finally {
			// Cleanup runs on success and failure alike; errors while closing are printed and do
			// not change the returned value.
			if (outStrem != null) {
				try {
					outStrem.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			if (conn != null) {
				conn.disconnect();
			}
		}

		return strRet;
	}

	// POSTs the body with only a connect timeout; returns the response text, or "" on failure
	private String connectByPost(String url, String data){

		if(AmSuiteLog.DEBUG){
			AmSuiteLog.dubo("connectByPost==================================");
		}
		String strRet = "";
		String encoding = "UTF-8";
		OutputStream outStrem = null;
		HttpURLConnection conn = null;

		try {
			byte[] sendbyte = data.getBytes(encoding);
			URL Url = new URL(url);
			conn = (HttpURLConnection) Url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			conn.setRequestProperty("Content-Type",
					"application/x-javascript; charset=" + encoding);
			conn.setRequestProperty("Content-Length",
					String.valueOf(sendbyte.length));
			
			// Only a connect timeout is set here; reading uses the connection's default read
			// timeout, so this method does not cut off a slow response itself.
			conn.setConnectTimeout(15000);

			outStrem = conn.getOutputStream();
			outStrem.write(sendbyte);
			outStrem.flush();

			// Status and body handling match conRunFriByPost: a non-200 status or any exception
			// yields "".
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				BufferedReader rd = new BufferedReader(new InputStreamReader(in));
				StringBuilder respBuffer = new StringBuilder();
				String tempStr;

				while ((tempStr = rd.readLine()) != null) {
					respBuffer.append(tempStr);
				}

				strRet = respBuffer.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (outStrem != null) {
				try {
					outStrem.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		return strRet;


	}

	/**
	 * Returns true only when there is an active network that reports itself both available and
	 * connected; a null manager or no active network gives false.
	 */
	public static boolean isNetworkAvailable(Context Context){
		ConnectivityManager cwjManager = (ConnectivityManager)Context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		boolean isConnect = false;
		if(cwjManager != null){
			NetworkInfo networkinfo = cwjManager.getActiveNetworkInfo(); 
			if (null!=networkinfo&&networkinfo.isAvailable()&&networkinfo.isConnected()) 
			{   
				isConnect = true;
			}
		}


		return isConnect;
	}

	/**
	 * Counts CONNECTING as well as CONNECTED, so it can return true before the Wi-Fi link carries
	 * traffic; other network types are not consulted.
	 */
	public static boolean isWiFiStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
				.getState();
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return true;
		}
		return false;
	}

}
