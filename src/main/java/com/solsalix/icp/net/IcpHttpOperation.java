/*
 * Sends a JSON body by HTTP POST to one of four server paths and returns the response text.
 * getDatabyNet picks the path from the request type and appends a sign and key query built from
 * the body, SystemUtil.getKey and SystemUtil.getPwd. connectByPost then writes the body and reads
 * the reply. Static helpers report whether a network or Wi-Fi connection is up, and the nested
 * classes hold the result and request type codes that the request classes share.
 */
package com.solsalix.icp.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solsalix.icp.newlib.SystemUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IcpHttpOperation
{

	/**
	 * 请求的服务器基本地址
	 */
	private final String BASE_URL = System.getProperty("icp.base.url", "https://api.service.example/"); // 服务器接口地址

	/**
	 * 结果描述
	 */
	public static class ResultCode
	{
		/**
		 * 未知错误
		 */
		public static final int RESULT_ErrorUnknown = -1;

		/**
		 * 处理完成
		 */
		public static final int RESULT_OK = 0;

		/**
		 * 处理异常
		 */
		public static final int RESULT_ErrorException = 101;

		/**
		 * 数据非法
		 */
		public static final int RESULT_ErrorFmt = 102;

		/**
		 * 方向错误
		 */
		public static final int RESULT_ErrorDirection = 104;

		/**
		 * 参数异常
		 */
		public static final int RESULT_ErrorParameter = 105;

		/**
		 * 数据为空
		 */
		public static final int RESULT_ErrorEmpty = 106;

		/**
		 * 外部错误
		 */
		public static final int RESULT_ErrorExternal = 107;

		/**
		 * 非授权请求
		 */
		public static final int RESULT_ErrorNotAllowed = 108;

		/**
		 * 数据库操作异常
		 */
		public static final int RESULT_ErrorDBOp = 1003;
	}
	
	public static class RequestType{
		public static final int TYPE_CLIENT = 0;  
		public static final int TYPE_MSG = 1;  
		public static final int TYPE_BEHAVIOR = 2;  
		public static final int TYPE_HOMEPUSH = 3;  
	}
	
	public String getDatabyNet(int type,String postParams)
	{
		// An unknown type gives an empty suffix, so the POST goes to the base address itself with
		// only the sign query.
		String urlSuffix = getUrlSuffix(type);
		String sign = getBaseVerifyData(postParams);
		String url = BASE_URL + urlSuffix + sign;
		String result = connectByPost(url, postParams);
		return result;
	}

	private String getUrlSuffix(int type)
	{
		String urlSuffix = "";
		switch (type)
		{
		case RequestType.TYPE_CLIENT:
			urlSuffix = "Client";
			break;
		case RequestType.TYPE_MSG:
			urlSuffix = "msgpush";
			break;
		case RequestType.TYPE_BEHAVIOR:
			urlSuffix = "Behavior";
			break;
		case RequestType.TYPE_HOMEPUSH:
			urlSuffix = "MsgActive";
			break;
		default:
			break;
		}
		return urlSuffix;
	}

	private String getBaseVerifyData(String postParams)
	{
		String guid = SystemUtil.getKey();
		// The sign is the SystemUtil.getMd5 value of the exact body string followed by the key and
		// SystemUtil.getPwd, so the body must not change after signing. getDatabyNet passes the
		// same string to both calls.
		String message = postParams + guid + SystemUtil.getPwd();
		String md5Str = SystemUtil.getMd5(message);
		return "?sign=" + md5Str + "&key=" + guid;
	}

	private String connectByPost(String url, String postParams)
	{
		// An empty string, not null, is returned on any failure or non-200 status, and the
		// callers' length checks treat it as no answer.
		String resultStr = "";
		String encoding = "UTF-8";
		HttpURLConnection conn = null;
		OutputStream outStream = null;
		try
		{
			// 发送的内容转换成字节...
			byte[] data = postParams.getBytes(encoding);
			URL Url = new URL(url);

			conn = (HttpURLConnection) Url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true); // 使用 URL 连接进行输出
			conn.setUseCaches(false); // 忽略缓存
			conn.setRequestProperty("Content-Type", "application/x-javascript; charset=" + encoding);
			conn.setRequestProperty("Content-Length", String.valueOf(data.length));
			conn.setConnectTimeout(15000);

			outStream = conn.getOutputStream();
			outStream.write(data);
			outStream.flush();
			if (conn.getResponseCode() == 200)
			{
				InputStream inStream = conn.getInputStream();
				// readLine drops line breaks, so a multi-line reply is joined into one line. JSON
				// parsing is unaffected.
				BufferedReader br = new BufferedReader(new InputStreamReader(inStream));
				StringBuilder sb = new StringBuilder();
				String str="";
				while ((str = br.readLine())!= null)
				{
					sb.append(str);
				}
				resultStr = sb.toString();
			}

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (outStream != null)
				try
				{
					outStream.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			// disconnect runs in finally, so the connection is released whether the request
			// succeeded, failed or got a non-200 status.
			if(conn != null){
				conn.disconnect();
			}
		}
		return resultStr;
	}

	/**
	 * 判断网络是否可用
	 */
	public static boolean isNetworkAvailable(Context context) {
		boolean available = false;
		ConnectivityManager cm = (ConnectivityManager) context
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// With no active network, getActiveNetworkInfo returns null, which counts as
			// unavailable.
			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			available = netinfo != null 
					&& netinfo.isAvailable()
					&& netinfo.isConnected();
		}
		return available;
	}
	
	/**
	 * 判断WIFI是否打开
	 */
	public static boolean isWiFiStatus(Context context)
	{
		ConnectivityManager cwjManager = (ConnectivityManager)context.
	            getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo.State wifi = cwjManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();  
		// CONNECTING counts as on, so this can return true before Wi-Fi traffic actually flows.
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) { 
			 return true;
         }
		 else if(wifi == NetworkInfo.State.DISCONNECTED)
	     { 
			 return false;
		  } 
		 return false;
	}
	
}
