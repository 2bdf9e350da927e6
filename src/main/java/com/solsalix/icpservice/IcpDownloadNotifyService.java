/*
 * Downloads an APK described by a DownloadBean extra while showing its progress in notification
 * 25, then hands the saved file to the package installer. onHandleIntent posts a 0% notification,
 * calls downloadAndInstall, and then either cancels notification 25 or replaces it with an error
 * notification. downloadAndInstall updates that same notification through the shared
 * notificationManager, notificationBuilder, remoteViews and notification fields. The K-based path
 * is used on API 14 and above, and the RemoteViews path below it. Fields created lazily on one
 * intent are reused by later intents handled by the same service instance.
 */
package com.solsalix.icpservice;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.K;
import android.widget.RemoteViews;

import com.solsalix.icp.R;
import com.solsalix.icp.data.HomePushData;
import com.solsalix.icpbean.DownloadBean;
import com.umeng.a.a_2;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class IcpDownloadNotifyService extends IntentService {
	/**
	 * Set in onCreate, which runs before any onHandleIntent call, so every method here can use it.
	 */
	private Context context;
	/**
	 * Created on first use and kept, so later intents reuse the same instance and overwrite its
	 * settings.
	 */
	private K notificationBuilder;
	private NotificationManager notificationManager;
	/**
	 * Used only below API 14; downloadAndInstall changes its texts and progress and then re-posts
	 * notification.
	 */
	private RemoteViews remoteViews;
	/**
	 * Rebuilt on each pre-API-14 intent; downloadAndInstall re-posts it after each progress change
	 * to remoteViews.
	 */
	private Notification notification;
	
	public IcpDownloadNotifyService() {
		super("DownloadNotifyService");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			// Called before any check, so it runs for every intent, including one without a
			// download extra.
			a_2.b(context, "notify_click", "通知栏点击次数");
		    DownloadBean download = (DownloadBean)intent.getSerializableExtra("download");
		    // A missing bean or an empty URL ends the intent with no notification and no download.
		    if(download != null){
		    	String url = download.getUrl();
				if(url != null && url.length() > 0){
					String newsName = download.getTitle();
					if(notificationManager == null)
					    notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					
					// The progress loop in downloadAndInstall makes the same API-level split, so
					// both places must pick the same path.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						if(notificationBuilder == null)
							notificationBuilder = new K(context);
		                
						notificationBuilder.c(getResources().getString(R.string.icp_download_ing));
						notificationBuilder.a(newsName);
						notificationBuilder.a(android.R.drawable.stat_sys_download);
						notificationBuilder.b("0%");
						notificationBuilder.a(false);
						notificationBuilder.a(0, 0, true);
						// Id 25 is shared by the starting, progress and error notifications, so
						// each one replaces the one before.
						notificationManager.notify(25, notificationBuilder.a());
					}else{
						notification = new Notification(android.R.drawable.stat_sys_download, getResources().getString(R.string.icp_download_ing), 0);
				        notification.flags |= Notification.FLAG_ONGOING_EVENT;
				        notification.flags |= Notification.FLAG_NO_CLEAR;
				        if(remoteViews == null)
							remoteViews = new RemoteViews(context.getPackageName(), R.layout.icpnotify_dclient_bar);
						
				        remoteViews.setTextViewText(R.id.bar_title, newsName);
				        // Max 0 and progress 0 give an empty bar until the first progress update
				        // sets max 100.
				        remoteViews.setProgressBar(R.id.bar_pg_download, 0, 0, false);
				        remoteViews.setTextViewText(R.id.bar_per, "0%");
				        notification.contentView = remoteViews;
				        PendingIntent Pintent = PendingIntent.getActivity(context, 0, null, 0);
				        notification.contentIntent = Pintent;
				        notificationManager.notify(25, notification);
					}
					
					// Blocks this worker thread for the whole transfer; on success the method has
					// already started the installer.
					boolean result = downloadAndInstall(download.getNewsId(), url, download.getType());
					if(result){
						notificationManager.cancel(25);
					}else{
						// The error notification always goes through the K instance, even below
						// API 14, where it also gets a PendingIntent.
						if(notificationBuilder == null)
							notificationBuilder = new K(context);
						
						notificationBuilder.c(getResources().getString(R.string.icp_download_error));
						notificationBuilder.a(newsName);
					    notificationBuilder.b(getResources().getString(R.string.icp_download_error));
					    notificationBuilder.a(android.R.drawable.stat_sys_download);
					    notificationBuilder.a(true);
					    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH){				    
						    PendingIntent Pintent = PendingIntent.getActivity(context, 0, null, 0);
						    notificationBuilder.a(Pintent);
					    }
					    
					    if(notificationManager == null)
						    notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
					    
					    notificationManager.notify(25, notificationBuilder.a());
					}
				}
		    }
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Streams url into newsId + ".apk", in the external storage root when it is mounted or else in
	 * the app's files directory. Returns true only if the whole stream was copied and closed
	 * without an exception. On success it records the path through HomePushData when type is 1 and
	 * then opens the file with the package installer.
	 */
	private boolean downloadAndInstall(String newsId, String url, int type){
		boolean result = false;
		boolean hasSD = false;
		String fileName = newsId + ".apk";
		HttpURLConnection conn = null;
		BufferedInputStream bis = null;
		FileOutputStream fos = null;
		BufferedOutputStream bos = null;
		try{
			URL u = new URL(url);
			conn = (HttpURLConnection)u.openConnection();
			// 15 s to connect and 8 min between reads, so a stalled transfer fails instead of
			// blocking the service forever.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(480000);
			bis = new BufferedInputStream(conn.getInputStream());
			long nextSize = 0;
			long totalSize = 0;
			long fileSize = -1;
			if(url != null){				
				// getContentLength gives -1 when the length is unknown; the fileSize > 0 check
				// below then skips all progress updates.
				fileSize = conn.getContentLength();	   
			}
			
			// hasSD records which location was written, so the path built after the download
			// points at the same file.
			if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
				hasSD = true;
				File sar = Environment.getExternalStorageDirectory();	
				File descFile = new File(sar, fileName);
				fos = new FileOutputStream(descFile);
			}else{
				fos = openFileOutput(fileName, MODE_WORLD_READABLE);		
			}
			
			bos = new BufferedOutputStream(fos);
			int len = -1;
			int bufSize = 1024 * 3;
			byte[] buffer = new byte[bufSize];			
			while((len = bis.read(buffer)) != -1){
				bos.write(buffer, 0, len);
				totalSize += len;
				// Updates are throttled to one for each more than 4096 bytes. Example with
				// fileSize 100000 and full 3072-byte reads: 3072 is not over 4096, but 6144 is,
				// giving 6144 * 100 / 100000 = 6%. The product is taken in long before the int
				// cast, so it cannot overflow for large files.
				if(fileSize > 0 && (totalSize - nextSize) > 4096){
					int currSize = (int)(totalSize * 100 / fileSize);
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
						notificationBuilder.b(currSize + "%");
						notificationBuilder.a(100, currSize, false);
						notificationManager.notify(25, notificationBuilder.a());
					}else{
						remoteViews.setTextViewText(R.id.bar_per, currSize + "%");
	                    remoteViews.setProgressBar(R.id.bar_pg_download, 100, currSize, false);
						notificationManager.notify(25, notification);
					}
					nextSize = totalSize;				
				}
			}	   
			
			bos.flush();
			bis.close();
			fos.close();
			bos.close();
			conn.disconnect();		
			// Reached only after the stream has been read to its end and flushed.
			result = true;
		}catch(MalformedURLException e){
			result = false;
			e.printStackTrace();
		}catch(IOException e){
			result = false;
			e.printStackTrace();
		}catch(Exception e){
			result = false;
			e.printStackTrace();
		}finally{
			// Close errors are ignored here, so cleanup cannot change result.
			try{ if(bis != null) bis.close(); }catch(IOException e){}
			try{ if(bos != null) bos.close(); }catch(IOException e){}
			try{ if(fos != null) fos.close(); }catch(IOException e){}
			if(conn != null) conn.disconnect();
		}
		
		if(result){
			String filePath = "";
			if(hasSD)
				filePath = Environment.getExternalStorageDirectory() + "/" + fileName;
			else
				filePath = getFilesDir().getAbsolutePath() + "/" + fileName;
			
			// Only type 1 stores the path through HomePushData, keyed by newsId.
			if (type == 1){
				//更新安装
				HomePushData ustore = new HomePushData();
				ustore.updatePushPath(context, newsId, filePath);
			}

			Intent intent = new Intent(Intent.ACTION_VIEW);
			// A file URI with the APK MIME type lets the package installer handle the intent.
			intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
			// Required because the activity is started from a service context rather than from an
			// activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		
		return result;
	}

}
