/*
 * Runs queued app downloads one at a time, each on its own background thread, and reports their
 * state through one Handler. enQueue saves each request as a SqlService row, queues it, and starts
 * it at once when the engine is idle. Each worker thread blocks in HttpConnect, which is also
 * handed the handler, and then posts a result message. DownloadHandler applies every message to
 * the shared status field, the per-package map, the database row, the notification and the
 * registered callbacks. After an error, cancel or OK result it calls toNextDownload, and an empty
 * queue ends in an OVER message.
 */
package com.solsalix.amsuite.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.download.DownLoadConstant.DResult;
import com.solsalix.amsuite.download.DownLoadConstant.DStatus;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class DownloadEngine {
	private DownloadHandler mHandler;
	/**
	 * The engine starts as OVER so that the first enQueue on an idle engine launches a download
	 * right away.
	 */
	private int status = DStatus.STATUS_DOWNLOAD_OVER;
	/**
	 * Keyed by package name with DStatus values; getStatusByPkg hands out this live map.
	 */
	private Map<String , Integer> mPkgStatus;
	private Context mContext;
	private DownloadNotify mNotify;
	/**
	 * App ids marked for cancel; beginAsyncDownload checks it before starting a queued item, and
	 * re-queuing an id clears its mark.
	 */
	private Set<String> mCancelCollect;
	private List<DownloadCallback> mCallbackList;
	private Queue<DownloadAppInfo> mDownQueue;
	private SqlService mDownloadService;
	private HttpConnect mHttpConnect;
	private static DownloadEngine mInstance;
	
	private DownloadEngine(Context mc){
		mContext = mc.getApplicationContext();
		// A Handler made with the no-argument constructor binds to the Looper of the thread that
		// first calls getInstance, so that thread needs a Looper.
		mHandler = new DownloadHandler();
		mDownloadService = new SqlService(mContext);
		mPkgStatus = new HashMap<String, Integer>();
		mNotify = new DownloadNotify(mContext);
	}
	
	/**
	 * Builds the engine only on the first call; later calls ignore the context argument and return
	 * the same engine.
	 */
	public static DownloadEngine getInstance(Context mc){
		if(mInstance==null){
			mInstance = new DownloadEngine(mc);
		}
		return mInstance;
	}
	
	public synchronized void enQueue(DownloadAppInfo downloadInfo){
    	if(downloadInfo!=null){
	    	if(mDownQueue==null){
	    		mDownQueue = new LinkedList<DownloadAppInfo>();
	    	}
	    	
	    	// The row id returned by the database becomes the download id, which DownloadNotify
	    	// uses to derive result notification IDs.
	    	long downloadId = addtoDb(downloadInfo);
	    	downloadInfo.setId(downloadId);
	    	mDownQueue.offer(downloadInfo);
	    	
	    	String appid = downloadInfo.getAppId();
	    	// Re-queuing a cancelled app clears its cancel mark, so the new request is not
	    	// skipped.
	    	if(isCanceled(appid)){
	    		deleteCancelByAppid(appid);
	    	}
	    	
	    	mPkgStatus.put(downloadInfo.getPkg(), DStatus.STATUS_DOWNLOAD_WATTING);
	    	// Starts at once only when idle and this is the sole queued item; it is polled back
	    	// out so the queue holds only waiting items. For example, A is queued on an idle
	    	// engine and starts, then B arrives and just joins the title.
	    	if(status==DStatus.STATUS_DOWNLOAD_OVER&&mDownQueue.size()==1){
	    		DownloadAppInfo obj = mDownQueue.poll();
	    		// Setting WATTING before the BEGIN message arrives stops a second enQueue from
	    		// launching a parallel thread.
	    		status = DStatus.STATUS_DOWNLOAD_WATTING;
	    		beginAsyncDownload((int)obj.getId(), obj.getAppId(),obj.getAppName(),obj.getPkg());
	    	}else{
	    		updateTitle(downloadInfo.getAppName());
	    	}
    	}
    }
	
	public Map<String , Integer> getStatusByPkg(){
		return mPkgStatus;
	}
    
    /**
     * Counts queued items, plus the running one only in BEGIN or DOWNLOADING state; two queued
     * during DOWNLOADING gives 3, but in WATTING the polled item is not counted.
     */
    public synchronized int getDownloadCount(){
    	int count = 0;
    	if(mDownQueue!=null){
    		if(status==DStatus.STATUS_DOWNLOADING||status==DStatus.STATUS_DOWNLOAD_BEGIN){
    			count = mDownQueue.size() + 1;
    		}else{
    			count = mDownQueue.size();
    		}
    	}
    	return count;
    }
    
    public void registerCallback(DownloadCallback callback){
    	if(mCallbackList==null){
    		mCallbackList = new ArrayList<DownloadCallback>();
    	}
    	
    	mCallbackList.add(callback);
    }
    
    public void unregisterCallback(DownloadCallback callback){
    	if(mCallbackList!=null)
    		mCallbackList.remove(callback);
    }
    
    /**
     * Marking does not remove the item from the queue; beginAsyncDownload skips it when its turn
     * comes.
     */
    public synchronized void addCancelToCollect(String appid , String name ){
    	if(mCancelCollect==null){
    		mCancelCollect = new HashSet<String>();
    	}
    	
    	mCancelCollect.add(appid);
    	if(mDownQueue!=null&&mDownQueue.size()>0){
    		removeTitle(name);
    	}
    }
    
    public synchronized void deleteCancelByAppid(String appid){
    	if(mCancelCollect!=null){
    		mCancelCollect.remove(appid);
    	}
    }
    
    public boolean  isCanceled(String appid){
    	return mCancelCollect!=null&&mCancelCollect.contains(appid);
    }
    
   
    
    
    /**
     * Only ERROR and END pick a notification to remove; any other status does nothing.
     */
    public void deleteNotify(int id , int status){
    	if(AmSuiteLog.DEBUG)
    		AmSuiteLog.xiaobao("====the deleteNotify id:"+id+", status:"+status);
    	if(status == DStatus.STATUS_DOWNLOAD_ERROR){
    		mNotify.removeFailedNotify(id);
    	}else if(status == DStatus.STATUS_DOWNLOAD_END){
    		mNotify.removeSucessNotify(id);
    	}
    }
    
    /**
     * Runs on the engine's Looper thread, so every callback and notification update happens there.
     */
    public class DownloadHandler extends Handler{
    	@Override
		public void handleMessage(Message msg) {
			BundleData data;
			String appid ;
			// msg.obj is a BundleData for BEGIN, END and ERROR, and the appid String for progress
			// and cancel (whose data carries "pkg"); progress arrives in arg1.
			switch(msg.what){
				case DStatus.STATUS_DOWNLOAD_BEGIN:
					status = DStatus.STATUS_DOWNLOAD_BEGIN;
					data = (BundleData) msg.obj;
					notifyBegin(data.getName());
					updateStatus(data.getAppid(), DStatus.STATUS_DOWNLOAD_BEGIN);
					mPkgStatus.put(data.getPkg(), DStatus.STATUS_DOWNLOAD_BEGIN);
					dispatchBegin(data.getAppid());
				break;
				// Only the status field changes; progress arrives as STATUS_UPDATE_PROGRESS
				// instead.
				case DStatus.STATUS_DOWNLOADING:
					status = DStatus.STATUS_DOWNLOADING;
				break;
				case DStatus.STATUS_DOWNLOAD_END:
					status = DStatus.STATUS_DOWNLOAD_END;
					data = (BundleData) msg.obj;
					notifyDownloadOk(data.getId() , data.getPath() , data.getName());
					updateStatus(data.getAppid(), DStatus.STATUS_DOWNLOAD_END);
					mPkgStatus.put(data.getPkg(), DStatus.STATUS_DOWNLOAD_END);
					dispatchEnd(data.getAppid(), data.getPath());
				break;
				case DStatus.STATUS_DOWNLOAD_ERROR:
					status = DStatus.STATUS_DOWNLOAD_ERROR;
					BundleData bd = (BundleData)msg.obj;
					updateStatus(bd.getAppid(), DStatus.STATUS_DOWNLOAD_ERROR);
					mPkgStatus.put(bd.getPkg(), DStatus.STATUS_DOWNLOAD_ERROR);
					dispatchError(bd.getAppid());
					notifyDownloadError(bd.getId(), bd.getName());
					// After a failure the next queued download starts, or OVER is sent if none
					// remain.
					toNextDownload();
				break;
				case DStatus.STATUS_UPDATE_PROGRESS:
					appid = (String) msg.obj;
					int progress = msg.arg1;
					notifyDownloadProgress(progress);
					dispatchProgress(appid, progress);
				break;
				case DStatus.STATUS_DOWNLOAD_CANCELED:
					status = DStatus.STATUS_DOWNLOAD_CANCELED;
					appid = (String) msg.obj;
					// The package comes from the message Bundle because obj holds only the app id.
					mPkgStatus.put(msg.getData().getString("pkg"), DStatus.STATUS_DOWNLOAD_CANCELED);
					dispatchCanceled(appid);
					toNextDownload();
				break;
				// Clears the ongoing notification and its title list, then tells callbacks that
				// everything has finished.
				case DStatus.STATUS_DOWNLOAD_OVER:
					status = DStatus.STATUS_DOWNLOAD_OVER;
					removeDownloding();
					dispatchAllover();
				break;
				// RESULT_OK only advances the queue; the END case sets the row, map entry and
				// success notification.
				case DStatus.STATUS_DOWNLOAD_RESULT_OK:
					status = DStatus.STATUS_DOWNLOAD_RESULT_OK;
					toNextDownload();
					break;
				default:
					super.handleMessage(msg);
				break;
			}
		}
    }
    
    
    private synchronized long addtoDb(DownloadAppInfo downloadInfo){
    	return mDownloadService.addDownload(downloadInfo.getAppId(), 
				   downloadInfo.getAppName(), 
				   downloadInfo.getVersion(), 
				   downloadInfo.getAppIcon(),
				   downloadInfo.getPkg());
    }
    
    private synchronized void updateStatus(String id , int status){
    	mDownloadService.updateDownloadInfo(id, status);
    }
    
    /**
     * A cancelled app gets a CANCELED message instead of a thread; the handler then calls
     * toNextDownload, so several cancelled items are skipped in turn.
     */
    private synchronized void beginAsyncDownload(int id,String appid,String appname,String pkg){
		if(isCanceled(appid)){
			Message msg = new Message();
			msg.obj = appid;
			msg.getData().putString("pkg", pkg);
			msg.what = DStatus.STATUS_DOWNLOAD_CANCELED;
			mHandler.sendMessage(msg);
		}else{
			Thread t = new Thread(new DownloadRunnable(id,appid,appname,pkg));
			t.start();
		}
		
	}
    
    private class DownloadRunnable implements Runnable{
    	private int mId;
    	private String mAppId;
    	private String mAppName;
    	private String mPkg;
    	public DownloadRunnable(int id ,String appid,String appname,String pkg){
    		mId = id;
    		mAppId = appid;
    		mAppName = appname;
    		mPkg = pkg;
    	}
		@Override
		public void run() {
			// Blocks this worker thread until HttpConnect returns, then turns the result into
			// exactly one handler message.
			int r = startDownLoad(mId, mAppId, mAppName, mPkg);
			if(r==DResult.RESULT_OK){
				Message msg = new Message();
				msg.obj = mAppId;
				msg.what = DStatus.STATUS_DOWNLOAD_RESULT_OK;
				mHandler.sendMessage(msg);
			}else if(r==DResult.RESULT_CANCELED){
				Message msg = new Message();
				msg.obj = mAppId;
				msg.getData().putString("pkg", mPkg);
				msg.what = DStatus.STATUS_DOWNLOAD_CANCELED;
				mHandler.sendMessage(msg);
			}else{
				BundleData data = new BundleData();
				data.setAppid(mAppId);
				data.setId(mId);
				data.setName(mAppName);
				data.setPkg(mPkg);

				Message msg = new Message();
				msg.obj = data;
				msg.what = DStatus.STATUS_DOWNLOAD_ERROR;
				mHandler.sendMessage(msg);
			}
		}
    }
    
    
    @SuppressWarnings("unused")
	private synchronized void toNextDownload(){
    	if(mDownQueue!=null&&!mDownQueue.isEmpty()){
    		final DownloadAppInfo downloadInfo = mDownQueue.poll();
    		if(AmSuiteLog.DEBUG)
    			AmSuiteLog.xiaobao("fuck================toNextDownload===appid:"+downloadInfo.getAppId());
    		beginAsyncDownload((int)downloadInfo.getId(), downloadInfo.getAppId(),downloadInfo.getAppName(),downloadInfo.getPkg());
    	}else{
    		status = DStatus.STATUS_DOWNLOAD_OVER;
    		mHandler.sendEmptyMessage(DStatus.STATUS_DOWNLOAD_OVER);
    	}
    }
    
    private int startDownLoad(int id, String appid, String appName , String pkg) {
		// One HttpConnect is created on first use and reused by every later worker thread, sharing
		// the database service, this engine and the handler.
		if (mHttpConnect == null) {
			mHttpConnect = new HttpConnect(mContext, mDownloadService, this);
			mHttpConnect.setHandler(mHandler);
		}

		return mHttpConnect.startDownLoad(id, appid, appName, pkg);
	}
    
    private void dispatchBegin(String appid){
    	// Each dispatch method walks callbacks in registration order and skips null entries.
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloadBegin(appid);
    			}
    		}
    	}
    }
    
    private void dispatchEnd(String appid , String filepath){
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloadEnd(appid,filepath);
    			}
    		}
    	}
    }
    
    private void dispatchProgress(String appid , int progress){
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloading(appid,progress);
    			}
    		}
    	}
    }
    
    
    private void dispatchError(String appid){
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloadError(appid);
    			}
    		}
    	}
    }
    
    private void dispatchCanceled(String appid){
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloadCanceled(appid);
    			}
    		}
    	}
    }
    
    private void dispatchAllover(){
    	if(mCallbackList!=null&&!mCallbackList.isEmpty()){
    		for(DownloadCallback callback:mCallbackList){
    			if(callback!=null){
    				callback.downloadAllOver();
    			}
    		}
    	}
    }
    
    private void notifyBegin(String appName){
    	mNotify.initNotify(appName);
    }
    
    private void notifyDownloadOk(int id , String path , String appName){
    	mNotify.showSucessNotify(id,appName,path);
    }
    
    private void notifyDownloadError(int id , String appName){
    	mNotify.showErrorNotify(id,appName);
    }
    
    private void notifyDownloadProgress(int progress){
    	mNotify.updateNotify(progress);
    }
    
    /**
     * Also empties the notification's comma-separated title list.
     */
    private void removeDownloding(){
    	mNotify.removeNotify();
    }
    
    private void updateTitle(String appName){
    	mNotify.updateTitle(appName);
    }
    
    private void removeTitle(String appName){
    	mNotify.updateRemoveTitle(appName);
    }
    
    
}
