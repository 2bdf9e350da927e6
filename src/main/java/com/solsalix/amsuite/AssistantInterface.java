/*
 * Builds request parameters from device settings, runs each request on its own new thread, and
 * hands the parsed result back to a caller-supplied callback through a shared Handler. Each public
 * do* method reads the weakly held Context and does nothing, not even a callback, once it has been
 * collected. Each worker parses through ParseData, packs the result code and payload into a
 * Bundle, and posts a Message whose what code selects the callback: 0 feedback, 1 list, 2 detail,
 * 3 version. A result code of -1 with a null payload means the parse step returned nothing.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.SettingUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AssistantInterface {
	/**
	 * Held weakly so pending requests don't keep an Activity alive; every request checks get()
	 * first and drops the request if it is null.
	 */
	private WeakReference<Context> mcontext = null;
	/**
	 * One handler shared by all workers, so every callback runs on the thread that constructed
	 * this object.
	 */
	private AppHandler apphandler = null;
	
	public AssistantInterface(Context context){
		mcontext = new WeakReference<Context>(context);
		// The no-argument Handler constructor binds to the calling thread's Looper, so this object
		// must be built on a Looper thread such as the main thread, or construction throws.
		apphandler = new AppHandler();
	}
	
	/**
	 * Static, so it keeps no implicit reference to the outer instance; the callback travels in
	 * msg.obj and the status in the Bundle under "resultCode".
	 */
	private static class AppHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1: {
					AppListInterface app = (AppListInterface)msg.obj;
					// A null callback drops the result silently.
					if(app != null){
						Bundle data = msg.getData();
						int resultCode = data.getInt("resultCode");
						if(AmSuiteLog.DEBUG){
							AmSuiteLog.dubo("AppHandlerResultCode----------------------------------------->"+resultCode);
						}
						// Null when the worker's parse returned null; the callback then gets (-1,
						// null).
						ArrayList<AppListBean> applist = data.getParcelableArrayList("applist");
						app.applist(resultCode, applist);
					}
					break;
				}
				case 2: {
					AppDetailInterface appdet = (AppDetailInterface)msg.obj;
					if(appdet != null){
						Bundle data = msg.getData();
						int resultCode = data.getInt("resultCode");
						AppDetailBean detailbean = data.getParcelable("appdetail");
						appdet.appdetail(resultCode, detailbean);
					}
					break;
				}
				case 3: {
					AppVersionCheck appdversion = (AppVersionCheck)msg.obj;
					if(appdversion != null){
						Bundle data = msg.getData();
						int resultCode = data.getInt("resultCode");
						AppVersionBean version = data.getParcelable("version");
						if(AmSuiteLog.DEBUG){
							AmSuiteLog.dubo("resultCode==============================" +resultCode);
						}
						appdversion.checkversion(resultCode, version);
					}
					break;
				}
				case 0: {
					AppInterface feed = (AppInterface)msg.obj;
					if(feed != null){
						Bundle data = msg.getData();
						int resultCode = data.getInt("resultCode");
						feed.feedback(resultCode);
					}
					break;
				}
				// Codes other than 0 to 3 fall through to the default Handler behaviour.
				default:
					super.handleMessage(msg);
					break;
			}
		}
	} 
	
	/**
	 * Paged list request: tabid, page number and page size are sent together with IMEI, app
	 * version, channel and phone model.
	 */
	public void doAppList(int tabid,int pagenum,int pagesize,AppListInterface applist){
		Context context = mcontext.get();
		if(context!=null){
			String imei = SettingUtil.getImei(context);
			String version = SettingUtil.getVersion(context);
			String channel = SettingUtil.getChannel(context);
			String phonemodel = SettingUtil.phonemodel();
			String params = ParseData.doAppJson(tabid, pagenum, pagesize, imei, version, channel,phonemodel);
			if(AmSuiteLog.DEBUG)
				AmSuiteLog.dubo("params-------------------------->" +params);
			AppListRunnable runnable = new AppListRunnable(params, applist);
			Thread thread = new Thread(runnable);
	    	thread.start();
		}
	}
	
	/**
	 * Same list request keyed by a sort name instead of tab and paging; the result comes back
	 * through the same case 1 path.
	 */
	public void doAppList(String sortname,AppListInterface applist){
		Context context = mcontext.get();
		if(context!=null){
			String imei = SettingUtil.getImei(context);
			String version = SettingUtil.getVersion(context);
			String channel = SettingUtil.getChannel(context);
			String phonemodel = SettingUtil.phonemodel();
			String params = ParseData.doAppJson(sortname, imei, version, channel,phonemodel);
			AppListRunnable runnable = new AppListRunnable(params, applist);
			Thread fthread = new Thread(runnable);
			fthread.start();
		}
	}
	
	/**
	 * Non-static inner class so it can reach the outer apphandler.
	 */
	private class AppListRunnable implements Runnable{
		private String params = null;
		private AppListInterface applist = null;
		public AppListRunnable(String params,AppListInterface applist){
			this.params = params;
			this.applist = applist;
		}
		@Override
		public void run() {
			ParseResult resultCode = ParseData.parseAppJson(params);
			// -1 stays the status unless parsing yields a ParseResult.
			int result = -1;
			ArrayList<AppListBean> appList = null;
			if(resultCode != null){
				if(AmSuiteLog.DEBUG)
					AmSuiteLog.dubo("applistResultCode----------------------------------------->"+resultCode.getResultCode());
				result = resultCode.getResultCode();
				appList = resultCode.getAppList();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", result);
			bundle.putParcelableArrayList("applist", appList);
			msg.setData(bundle);
			msg.obj = applist;
			// Must match case 1 in AppHandler, which casts msg.obj to AppListInterface.
			msg.what = 1;
			apphandler.sendMessage(msg);
		}
	}
	
	/**
	 * Detail request for one app id; answered through case 2 with an AppDetailBean.
	 */
	public void doAppDetail(String id,AppDetailInterface appdetail){
		Context context = mcontext.get();
		if(context!=null){
			String imei = SettingUtil.getImei(context);
			String version = SettingUtil.getVersion(context);
			String channel = SettingUtil.getChannel(context);
			String phonemodel = SettingUtil.phonemodel();
			String params = ParseData.doDetailJson(id, imei, version, channel, phonemodel);
			DetailRunnable runnable = new DetailRunnable(params, appdetail);
			Thread thread = new Thread(runnable);
	    	thread.start();
		}
	}
	
	private class DetailRunnable implements Runnable{
		private String params = null;
		private AppDetailInterface appdetail = null;
		public DetailRunnable(String params,AppDetailInterface appdetail){
			this.params = params;
			this.appdetail = appdetail;
		}
		@Override
		public void run() {
			ParseResult resultCode = ParseData.parseDetailJson(params);
			int result = -1;
			AppDetailBean detail = null;
			if(resultCode != null){
				result = resultCode.getResultCode();
				detail = resultCode.getAppdetail();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", result);
			bundle.putParcelable("appdetail", detail);
			msg.setData(bundle);
			msg.obj = appdetail;
			// Must match case 2, which casts msg.obj to AppDetailInterface.
			msg.what = 2;
			apphandler.sendMessage(msg);
		}
	}
	
	/**
	 * Version-check request; answered through case 3 with an AppVersionBean.
	 */
	public void doVerCheck(AppVersionCheck appversion){
		Context context = mcontext.get();
		if(context!=null){
			String imei = SettingUtil.getImei(context);
			String version = SettingUtil.getVersion(context);
			String channel = SettingUtil.getChannel(context);
			String phonemodel = SettingUtil.phonemodel();
			
			String c_h = "1.0.1";
			String params = ParseData.doVersionJson(imei, c_h, channel, phonemodel);
			VerRunnable runnable = new VerRunnable(params, appversion);
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
	
	private class VerRunnable implements Runnable{
		private String params = null;
		private AppVersionCheck appversion = null;
		public VerRunnable(String params,AppVersionCheck appversion){
			this.params = params;
			this.appversion = appversion;
		}
		@Override
		public void run() {
			ParseResult resultCode = ParseData.parseVerJson(params);
			int result = -1;
			AppVersionBean version = null;
			if(resultCode != null){
				result = resultCode.getResultCode();
				version = resultCode.getAppVersion();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", result);
			bundle.putParcelable("version", version);
			msg.setData(bundle);
			msg.obj = appversion;
			msg.what = 3;
			// Posted with a 3 * 1000 = 3000 ms delay, so the callback fires about three seconds
			// after parsing finishes.
			apphandler.sendMessageDelayed(msg, 3*1000);
		}
	}
	
	/**
	 * Sends the user's contact info and message text; the callback gets only a status code.
	 */
	public void doFeedBack(String contactInfo,String content,AppInterface feedback){
		Context context = mcontext.get();
		if(context!=null){
			String imei = SettingUtil.getImei(context);
			String version = SettingUtil.getVersion(context);
			String channel = SettingUtil.getChannel(context);
			String phonemodel = SettingUtil.phonemodel();
			String params = ParseData.doFeeJson(contactInfo, content, imei, version, channel, phonemodel);
			FeRunnable runnable = new FeRunnable(params, feedback);
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
	
	private class FeRunnable implements Runnable{
		private String params = null;
		private AppInterface feed = null;
		public FeRunnable(String params,AppInterface feed){
			this.params = params;
			this.feed = feed;
		}
		@Override
		public void run() {
			ParseResult resultCode = ParseData.parseFeeJson(params);
			int result = -1;
			if(resultCode != null){
				result = resultCode.getResultCode();
			}
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("resultCode", result);
			msg.setData(bundle);
			msg.obj = feed;
			msg.what = 0;
			// Delivered after the same 3000 ms delay as the version check, through case 0.
			apphandler.sendMessageDelayed(msg, 3*1000);
		}
	}
	
	/**
	 * Called on the handler's thread; receives (-1, null) when parsing gave no result.
	 */
	public interface AppListInterface{
		public void applist(int resultCode ,ArrayList<AppListBean> appList);
	}
	public interface AppDetailInterface{
		public void appdetail(int resultCode,AppDetailBean appdetail);
	}
	public interface AppDownLoad{
		public void appdownload(int progress);
	}
	/**
	 * Receives (-1, null) when the version parse returned nothing.
	 */
	public interface AppVersionCheck{
		public void checkversion(int resultCode,AppVersionBean version);
	}
	public interface AppInterface{
		public void feedback(int resultCode);
	}
}
