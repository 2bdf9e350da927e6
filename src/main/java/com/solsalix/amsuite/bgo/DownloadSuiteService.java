/*
 * Downloads a package from a URL given in the start intent, records where it was saved, broadcasts
 * completion and opens the system installer, with a progress notification. onStartCommand posts
 * EVENT_NEW_INTENT with the url and an id to a handler on its own HandlerThread. That step shows
 * the notification and posts EVENT_DOWNLOAD, which streams the file and then posts EVENT_QUIT.
 * EVENT_QUIT stops the service and ends the worker looper. Progress updates are throttled by
 * percent gaps. On success the path is stored through CupdateData and announced in a
 * permission-guarded broadcast.
 */
package com.solsalix.amsuite.bgo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.data.CupdateData;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.SettingUtil;
import com.solsalix.amsuite.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadSuiteService extends Service{
	
	private final int EVENT_NEW_INTENT = 0x1001;
	private final int EVENT_DOWNLOAD = 0x1002;
	private final int EVENT_QUIT = 0x1003;
	/**
	 * One id for progress and error notifications, so each replaces the other in place.
	 */
	private final int DOWNLOAD_NOTIFY_ID = 0x1007;
	private ServiceHandler mServiceHandler = null;
	public DownloadSuiteService(){
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService onCreate");
		mContext = getApplicationContext();
		HandlerThread mThread = new HandlerThread("DownloadSuiteService");
		mThread.start();
		Looper mloop = mThread.getLooper();
		mServiceHandler = new ServiceHandler(mloop);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String durl = intent.getStringExtra("durl");
		// id defaults to -1. Only its low 32 bits survive the int cast into arg1, and
		// startDownloadClient widens the value back to long.
		long id = intent.getLongExtra("id",-1);
        if(durl != null && durl.length()>0)
        {
        	if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService url:"+durl);
        	NotificationManager mgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        	mgr.cancel(4104);
        	Message eMsg = new Message();
	    	eMsg.what = EVENT_NEW_INTENT;
	    	eMsg.obj = durl;
	    	eMsg.arg1 = (int)id;
	    	mServiceHandler.sendMessage(eMsg);
        }else{
        	// A missing or empty url quits at once, without any notification.
        	mServiceHandler.sendEmptyMessage(EVENT_QUIT);
        }
		
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService has destory");
	}
	
	private class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case EVENT_NEW_INTENT:
					if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_NEW_INTENT");
					// The progress notification must exist before EVENT_DOWNLOAD, because
					// updateNotify and removeNotify use the builder and manager it sets up.
					initNotify();
					Message eMsg = new Message();
			    	eMsg.what = EVENT_DOWNLOAD;
			    	eMsg.obj = msg.obj;
			    	eMsg.arg1 = msg.arg1;
			    	mServiceHandler.sendMessage(eMsg);
					break;
				case EVENT_DOWNLOAD:
					if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_DOWNLOAD");
					String url = (String)msg.obj;
					if(url != null && url.length() > 0){
						boolean sucess = startDownloadClient(msg.arg1,url);
						if(sucess){
							removeNotify();//如果下载完成了，那么就将notification去掉
						}else{
							showErrorNotify();
						}
					}
					// QUIT follows every download attempt, including a skipped empty url.
					mServiceHandler.sendEmptyMessage(EVENT_QUIT);
					break;
				case EVENT_QUIT:
					if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_QUIT");
					// stopSelf() without an id stops the service regardless of later start
					// requests; quitting the looper then ends the worker thread.
					stopSelf();
					this.getLooper().quit();
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}
	
	/**
	 * Streams url into "atsuite.apk" on external storage when mounted, otherwise in the app's
	 * files directory. On success it saves the path under id, broadcasts it and opens the
	 * installer. Returns false on any IOException.
	 */
	private boolean startDownloadClient(long id,String url){
		boolean isSDCard = false;
		boolean isSccuess;
		String filename = "atsuite.apk";
		boolean isDownloadOk = false;
		HttpURLConnection urlConn = null;
		BufferedInputStream bis = null;
		FileOutputStream os = null;
		BufferedOutputStream bos = null;
		try {
			URL mUrl = new URL(url);
			urlConn = (HttpURLConnection)mUrl.openConnection();
			bis = new BufferedInputStream(urlConn.getInputStream());
			int len = -1;
			if(url != null){
				len = urlConn.getContentLength();
			}
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
				File sdCardDir = Environment.getExternalStorageDirectory();
				File saveFile = new File(sdCardDir,filename);
				os = new FileOutputStream(saveFile);
				isSDCard = true;
			}else{
				os = this.openFileOutput(filename, MODE_WORLD_READABLE);
				isSDCard = false;
			}
			bos = new BufferedOutputStream(os);
			byte[] buf = new byte[3072];
			int result = bis.read(buf);
			int downFileSize = result;
			int smartPro = -1;
			int between = 0;
			int sep = 0;
			while(result != -1){
				bos.write(buf, 0, result);
				result = bis.read(buf);
				if(result != -1) downFileSize = downFileSize + result;
				if(len <= 0) continue;
				// Example: 600,000 of 2,400,000 bytes gives 60,000,000 / 2,400,000 = 25. A content
				// length of -1 or 0 skips this through the continue.
				int progress = (int)(((long)downFileSize*100)/len);
				if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("downFileSize:"+downFileSize+",fileSize:"+len+",progress:"+progress);
				progress = Math.abs(progress);
				// between adds up the percent rises since the last post. Example: rising one
				// percent at a time from 10, it reaches 6 at 16, which posts 16 and resets. Below
				// 3% or above 95% every rise posts; the first step from -1 to 0 posts at once.
				if(smartPro < progress){				
					sep = progress - smartPro;
					between += sep;
					if(between > 5 || progress > 95 || progress < 3){
						updateNotify(progress);
						between = 0;
					}
				}
				smartPro = progress;
			}
			bos.flush();
			bis.close();
			os.close();
			bos.close();
			urlConn.disconnect();
			isDownloadOk = true;
		}catch(MalformedURLException e){
			isDownloadOk = false;
			e.printStackTrace();	
		}catch(IOException e){
			isDownloadOk = false;
			e.printStackTrace();
		}finally{
			if(!isDownloadOk){
				FileUtil.closeQuietly(bis);
				FileUtil.closeQuietly(bos);
				FileUtil.closeQuietly(os);
				if(urlConn != null) urlConn.disconnect();
			}
		}
		if(isDownloadOk){
			String filepath = "";
			if(isSDCard){
				filepath = Environment.getExternalStorageDirectory()+"/"+filename;
			}else{
				filepath = getFilesDir().getAbsolutePath()+"/"+filename; 
			}
			
			// The path is stored before the broadcast and the installer launch.
			savePath(id,filepath);
			// Carries the saved path and channel. Only receivers holding the named permission get
			// this broadcast.
			Intent ib = new Intent("com.solsalix.amsuite.action.download.suite.ok");
			ib.putExtra("path", filepath);
			ib.putExtra("channel", SettingUtil.getChannel(mContext));
			mContext.sendBroadcast(ib, "com.solsalix.icp.permission.DOWNLOAD_SUITE");
			
			Intent intent = new Intent(Intent.ACTION_VIEW);
		    intent.setDataAndType(Uri.parse("file://"+filepath), "application/vnd.android.package-archive");
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		   	startActivity(intent);
		    isSccuess = true;
		}else{
			isSccuess = false;
		}
		return isSccuess;
	}


/******************* Notify 显示开始 ************/
    private Context mContext;
    private NotificationCompat.Builder mBuilder;
	private Notification mNotify;
	private RemoteViews mRemoteView;
	private NotificationManager mNotifyMgr;
	
	/**
	 * Titles the notification with the suapp_name string. Otherwise it matches the download
	 * progress layout: builder on API 14 and up, custom remote view below.
	 */
	private void initNotify(){
		if(mNotifyMgr == null){
			mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		String title = getResources().getString(R.string.suapp_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			if(mBuilder == null){
                 mBuilder = new NotificationCompat.Builder(mContext);
			}
			mBuilder.setTicker(getResources().getString(R.string.su_download_ing));
			mBuilder.setContentTitle(title);
            mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
            mBuilder.setContentText("0%");
            mBuilder.setAutoCancel(false);
            mBuilder.setProgress(0, 0, true);
            mNotifyMgr.notify(DOWNLOAD_NOTIFY_ID, mBuilder.build());
		}else{
			mNotify = new Notification(android.R.drawable.stat_sys_download,getResources().getString(R.string.su_download_ing), 0);
			mNotify.flags |= Notification.FLAG_ONGOING_EVENT;
			mNotify.flags |= Notification.FLAG_NO_CLEAR;
			if(mRemoteView == null){
				mRemoteView = new RemoteViews(mContext.getPackageName(),R.layout.notify_dclient_bar);
			}
			mRemoteView.setTextViewText(R.id.bar_title,title);
			mRemoteView.setProgressBar(R.id.bar_pg_download, 0, 0, false);
			mRemoteView.setTextViewText(R.id.bar_per, "0%");
			mNotify.contentView = mRemoteView;
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,0,null,0);
			mNotify.contentIntent = contentIntent;
			mNotifyMgr.notify(DOWNLOAD_NOTIFY_ID, mNotify);
		}
	}
	
	/**
	 * Reposts under DOWNLOAD_NOTIFY_ID so the bar updates in place.
	 */
	private void updateNotify(int progress){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			mBuilder.setContentText(progress+"%");
			mBuilder.setProgress(100, progress, false);
			mNotifyMgr.notify(DOWNLOAD_NOTIFY_ID, mBuilder.build());
		}else{
			mRemoteView.setTextViewText(R.id.bar_per, progress+"%");
			mRemoteView.setProgressBar(R.id.bar_pg_download, 100, progress, false);
			mNotifyMgr.notify(DOWNLOAD_NOTIFY_ID, mNotify);
		}
	}

	/**
	 * Uses the manager set up by initNotify, which the handler always runs before a download.
	 */
	private void removeNotify(){
		mNotifyMgr.cancel(DOWNLOAD_NOTIFY_ID);
	}
	
	/**
	 * Creates the builder and manager if needed, since this only runs after initNotify.
	 */
	private void showErrorNotify(){
		if(mBuilder == null){
			mBuilder = new NotificationCompat.Builder(mContext);
		}
		mBuilder.setTicker(getResources().getString(R.string.su_download_error));
		mBuilder.setContentTitle(getResources().getString(R.string.suapp_name));
		mBuilder.setContentText(getResources().getString(R.string.su_download_error));
		mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
		mBuilder.setAutoCancel(true);
		if (Build.VERSION.SDK_INT <14){
			PendingIntent contentIntent = PendingIntent.getActivity(mContext,0,null,0);
			mBuilder.setContentIntent(contentIntent);
		}
		if(mNotifyMgr == null){
			mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		mNotifyMgr.notify(DOWNLOAD_NOTIFY_ID, mBuilder.build());
	}
	
	/**
	 * Passes id, path and the current channel to CupdateData.updatePath.
	 */
	private void savePath(long id,String path){
		CupdateData cd = new CupdateData();
		cd.updatePath(mContext, id, path, SettingUtil.getChannel(mContext));
	}

/******************* Notify 显示结束 ************/
}
