/*
 * Keeps the status-bar notifications for downloads: one ongoing progress notification, plus one
 * result notification per finished or failed download. The ongoing title is a comma-separated list
 * of app names held in mTitleBuilder. initNotify and updateTitle add to that list,
 * updateRemoveTitle prunes it, and removeNotify cancels the notification and empties the list.
 * From API 14 the notification is built with NotificationCompat.Builder; below that it is a
 * Notification with a custom RemoteViews layout. initNotify must run before updateNotify, which
 * uses the manager, builder or view without null checks.
 */
package com.solsalix.amsuite.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.util.AmSuiteLog;

public class DownloadNotify {
	/**
	 * Result notifications add twice the download id to these bases; e.g. id 3 gives error 55 and
	 * success 56.
	 */
	private final int DOWNLOADING_NOTIFY_ID = 48;
	private final int DOWNLOAD_ERROR_NOTIFY_ID = 49;
	/**
	 * Error IDs are always odd and success IDs always even, so the two result notifications of any
	 * download never share an ID.
	 */
	private final int DOWNLOAD_SCUESS_NOTIFY_ID = 50;
	
	private Notification mNotify;
	private NotificationManager mNotifyMgr;
	private Context mContext;
	private NotificationCompat.Builder mBuilder;
	/**
	 * App names currently shown in the ongoing title, without leading or trailing commas.
	 */
	private StringBuilder mTitleBuilder;
	
	private RemoteViews mRemoteView;
	
	public DownloadNotify(Context context){
		mContext = context.getApplicationContext();
		mTitleBuilder = new StringBuilder();
	}
	
	/**
	 * Appends only names not already listed. With "A,B", adding "B" leaves it unchanged, while
	 * adding "C" gives "A,B,C". An empty list gets no leading comma, so adding "A" gives "A".
	 */
	private String getDownloadingTitle(String title){
		String t = mTitleBuilder.toString();
		// Whole names are compared, so a name inside a longer listed name is still appended.
		if(!(","+t+",").contains(","+title+",")){
			if(mTitleBuilder.length()>0)
				mTitleBuilder.append(",");
			
			mTitleBuilder.append(title);
			t = mTitleBuilder.toString();
		}
		return t;
	}
	
	/**
	 * Cuts one whole name out of the list. Removing "B" from "A,B,C" turns ",A,B,C," into ",A,C,",
	 * and trimming gives "A,C". Removing the only name "A" leaves ",", and the Math.max bound
	 * makes substring(1,1) return an empty string.
	 */
	private String getRemoveTitle(String title){
		String t = mTitleBuilder.toString();
		String reStr = new StringBuilder(",").append(title).append(",").toString();
		String p = ","+t+",";
		// The comma-wrapped form matches whole names only, so other names stay intact.
		if(p.contains(reStr)){
			String newtitle = p.replace(reStr, ",");
			newtitle = newtitle.substring(1, Math.max(1, newtitle.length()-1));
			mTitleBuilder.setLength(0);
			mTitleBuilder.append(newtitle);
		}
		
		return mTitleBuilder.toString();
	}
	
	
    public void initNotify(String appName){
		if(mNotifyMgr==null)
        	mNotifyMgr = (NotificationManager) mContext
                    .getSystemService(mContext.NOTIFICATION_SERVICE);
		
		String title = getDownloadingTitle(appName);
		// Devices below API 14 take the RemoteViews path with the notify_dclient_bar layout.
		if (Build.VERSION.SDK_INT >= 14) {
			if (mBuilder == null)
				mBuilder = new NotificationCompat.Builder(mContext);

			mBuilder.setTicker(mContext.getResources().getString(R.string.su_download_ing));
			mBuilder.setContentTitle(title);
			mBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
			mBuilder.setContentText("0%");
			mBuilder.setAutoCancel(false);
			// The indeterminate bar shows until the first updateNotify call sets a 0–100 value.
			mBuilder.setProgress(0, 0, true);
			mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mBuilder.build());
		} else {
			// A new Notification is built on every call, but mRemoteView is reused, so later title
			// and progress edits go to the same view.
			mNotify = new Notification(android.R.drawable.stat_sys_download,
					mContext.getResources().getString(R.string.su_download_ing), 0);
			mNotify.flags |= Notification.FLAG_ONGOING_EVENT; // 将此通知放到通知栏的"Ongoing"即"正在运行"组中
			mNotify.flags |= Notification.FLAG_NO_CLEAR; // 表明在点击了通知栏中的"清除通知"后，此通知不清除，
			if (mRemoteView == null)
				mRemoteView = new RemoteViews(mContext.getPackageName(),
						R.layout.notify_dclient_bar);

			mRemoteView.setTextViewText(R.id.bar_title, title);
			mRemoteView.setProgressBar(R.id.bar_pg_download, 0, 0, false);
			mRemoteView.setTextViewText(R.id.bar_per, "0%");
			mNotify.contentView = mRemoteView;
			mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mNotify);
		}
    }
    
    public void updateTitle(String appName){
    	if(mNotifyMgr!=null){
    		// The title list is updated even when no builder or view exists yet; only the refresh
    		// is skipped.
    		String title = getDownloadingTitle(appName);
    		if (Build.VERSION.SDK_INT >= 14) {
    			if(mBuilder!=null){
    				mBuilder.setContentTitle(title);
    				mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID,mBuilder.build());
    			}
    		}else{
    			if(mRemoteView!=null&&mNotify!=null){
    				mRemoteView.setTextViewText(R.id.bar_title, title);
					mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mNotify);
    			}
    		}
    	}
	}
    
    public void updateRemoveTitle(String appName){
    	if(mNotifyMgr!=null){
    		String title = getRemoveTitle(appName);
    		if (Build.VERSION.SDK_INT >= 14) {
    			if(mBuilder!=null){
    				mBuilder.setContentTitle(title);
    				mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID,mBuilder.build());
    			}
    		}else{
    			if(mRemoteView!=null&&mNotify!=null){
    				mRemoteView.setTextViewText(R.id.bar_title, title);
					mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mNotify);
    			}
    		}
    	}
	}
    
    
    /**
     * progress is a percent: it fills a bar with maximum 100 and appears as text such as "42%".
     */
    public void updateNotify(int progress){
    	if (Build.VERSION.SDK_INT >= 14) {
			mBuilder.setContentText(new StringBuilder().append(progress)
					.append("%").toString());
			mBuilder.setProgress(100, progress, false);
			mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mBuilder.build());
		} else {
			mRemoteView.setTextViewText(R.id.bar_per, new StringBuilder()
			.append(progress).append("%").toString());
			mRemoteView.setProgressBar(R.id.bar_pg_download, 100, progress, false);
			mNotifyMgr.notify(DOWNLOADING_NOTIFY_ID, mNotify);
		}
    }
    
    public void removeNotify(){
    	mNotifyMgr.cancel(DOWNLOADING_NOTIFY_ID);
    	// Emptying the list makes the next initNotify title start from just the new app.
    	mTitleBuilder.setLength(0);
    }
    
    public void removeFailedNotify(int id){
    	if(AmSuiteLog.DEBUG)
   		 AmSuiteLog.xiaobao("====the removeFailedNotify id:"+(id*2+DOWNLOAD_ERROR_NOTIFY_ID));
    	// The manager is fetched here too, because a result notification can be removed before any
    	// download began in this instance.
    	if(mNotifyMgr==null)
    		mNotifyMgr = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(id*2+DOWNLOAD_ERROR_NOTIFY_ID);
    }
    
    public void removeSucessNotify(int id){
    	if(AmSuiteLog.DEBUG)
   		 AmSuiteLog.xiaobao("====the removeSucessNotify id:"+(id*2+DOWNLOAD_SCUESS_NOTIFY_ID));
    	if(mNotifyMgr==null)
    		mNotifyMgr = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
    	mNotifyMgr.cancel(id*2+DOWNLOAD_SCUESS_NOTIFY_ID);
    }
    
    public void showSucessNotify(int id,String appName,String filepath){
    	NotificationManager notifyMgr = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE);
    	// This local builder shadows the field, so the ongoing notification's builder is left
    	// unchanged.
    	NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(
                mContext);
    	
		mBuilder.setTicker(new StringBuilder().append(appName).append(mContext.getResources().getString(R.string.download_ok_in)).toString());
		mBuilder.setContentTitle(appName);
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);
		mBuilder.setContentText(mContext.getResources().getString(R.string.download_ok_in));
		mBuilder.setAutoCancel(true);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Tapping opens the downloaded file through ACTION_VIEW with the Android package-archive
		// MIME type.
		intent.setDataAndType(Uri.parse("file://" + filepath),
                "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
                intent, 0x08000000);
		mBuilder.setContentIntent(contentIntent);
		if(AmSuiteLog.DEBUG)
			AmSuiteLog.xiaobao("====the download ok notify id:"+(DOWNLOAD_SCUESS_NOTIFY_ID+id*2));
		notifyMgr.notify(DOWNLOAD_SCUESS_NOTIFY_ID+id*2, mBuilder.build());
    }
    
    public void showErrorNotify(int id , String appName){
    	NotificationManager notifyMgr = (NotificationManager) mContext
                .getSystemService(mContext.NOTIFICATION_SERVICE); 
    	NotificationCompat.Builder mBuilder =  new NotificationCompat.Builder(
                mContext);
		mBuilder.setTicker(new StringBuilder().append(appName).append(mContext.getResources().getString(R.string.su_download_error)).toString());
		mBuilder.setContentTitle(appName);
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);
		mBuilder.setContentText(mContext.getResources().getString(R.string.su_download_error));
		mBuilder.setAutoCancel(true);
		// The error notification has no content intent, so tapping it only dismisses it through
		// auto-cancel.
		notifyMgr.notify(DOWNLOAD_ERROR_NOTIFY_ID+id*2, mBuilder.build());
    }
}
