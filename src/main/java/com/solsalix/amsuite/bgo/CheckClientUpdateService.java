/*
 * Runs on an IntentService worker thread to check a server for a newer client version. If
 * DownloadSuiteService is running, it skips the check. If the server's version equals the
 * installed one, it broadcasts a "recommend" action. Otherwise, when a download URL is present, it
 * either offers to install a matching APK already recorded in CupdateData, or replaces that
 * record, posts a new-version notification whose tap starts DownloadSuiteService, and broadcasts
 * the version bean. Exceptions are printed and swallowed.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.solsalix.amsuite.AppVersionBean;
import com.solsalix.amsuite.R;
import com.solsalix.amsuite.data.CupdateData;
import com.solsalix.amsuite.net.CheckVersionRequest;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.SettingUtil;

import java.io.File;

public class CheckClientUpdateService extends IntentService{
	
	/**
	 * Set in onCreate, which runs before any onHandleIntent call.
	 */
	private Context mContext;

	public CheckClientUpdateService() {
		super("CheckClientUpdateService");
	}
	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			// check update
			if( !SettingUtil.isServiceRunning(mContext, "com.solsalix.amsuite.bgo.DownloadSuiteService") ){
				
				AppVersionBean bean = requestUpdate();
				
				if(bean != null){
					String url = bean.getUrl();
					
					String newversion = bean.getVersion(); 
					// A null server version skips this branch and falls through to the URL check.
					if(newversion != null && newversion.equals(SettingUtil.getVersion(mContext) ) ){
						// 如果和当前的版本相同，发送广播通知主界面
						Intent dintent = new Intent("com.solsalix.amsuite.action.obtion.recommend");
						sendBroadcast(dintent);
					}else if( url!=null && url.length()>0){

						CupdateData data = new CupdateData();
						AppVersionBean verbean = data.getPath(mContext);
						// A matching APK already on disk is offered for install instead of being
						// downloaded again.
						if(isAppExistAndHighVersion(verbean, bean.getVersion())){
							notifyInstall(verbean.getPath());
						}else{
							// The store is cleared before adding, so it is reset to this bean's
							// record, and nid, the returned id, is passed to the download service.
							data.clearAllData(mContext);
							long nid =data.addRecord(mContext, bean);
							notifyHasNew(bean,nid);
							Intent cintent = new Intent("com.solsalix.amsuite.action.client.update");
							cintent.putExtra("cbean", bean);
							sendBroadcast(cintent);
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private AppVersionBean requestUpdate(){
		CheckVersionRequest chR = new CheckVersionRequest(mContext);
		return chR.toVersionCheck();
	}
	
	
	/**
	 * Returns true only when a stored record exists, its channel is non-empty and equals the app's
	 * channel, its path is non-empty and the file exists, and the APK's version, trimmed, equals
	 * newVer. A file whose version reads as empty is deleted.
	 */
	private boolean isAppExistAndHighVersion(AppVersionBean verbean,String newVer){
		boolean result = false;
		if(verbean != null){
			String uChannel =  verbean.getChannel();
			if( uChannel != null && uChannel.length()>0 &&  uChannel.equals(SettingUtil.getChannel(mContext)) ){
				String path= verbean.getPath();
				if(path != null && path.length()>0){
					File f = new File(path);
					if(f.exists()){
						String versionLocal = LocalAppUtil.getLocalApkVersion(mContext, path).toString().trim();
						if(versionLocal != null && versionLocal.length()>0){
							if(newVer!= null && newVer.length()>0 && versionLocal.equals(newVer.toString().trim()))
								result = true;
						}else{
							f.delete();
						}
					}
				}
			}
		}
		return result;
	}
	
	private void notifyHasNew(AppVersionBean bean,long nid) {
		NotificationManager notifyMgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		mBuilder.setTicker(bean.getTitle());
		mBuilder.setContentTitle(bean.getTitle());
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);
		mBuilder.setContentText(bean.getContent());
		mBuilder.setAutoCancel(true);
		
		Intent i = new Intent(mContext,DownloadSuiteService.class);
		i.putExtra("durl", bean.getUrl());
		i.putExtra("id", nid);
		// Request code 0 with FLAG_UPDATE_CURRENT makes later notifications replace the extras of
		// the same pending service intent.
		PendingIntent pintent = PendingIntent.getService(mContext, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(pintent);  
		// Both notify methods use id 4104, so the new-version and install notifications replace
		// each other.
		notifyMgr.notify(4104, mBuilder.build());
	}

	public void notifyInstall(String path) {
		NotificationManager notifyMgr = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		String title = mContext.getResources().getString(R.string.suapp_name);
		String content = mContext.getResources().getString(R.string.tikcer_install);
		mBuilder.setTicker(title + content);
		mBuilder.setContentTitle(title);
		mBuilder.setSmallIcon(R.drawable.ic_notify_small);
		mBuilder.setContentText(content);
		mBuilder.setAutoCancel(true);

		Intent intent=new Intent(Intent.ACTION_VIEW);  
		// A file URI with the APK MIME type opens the system package installer on the stored path.
		intent.setDataAndType(Uri.parse("file://"+path),"application/vnd.android.package-archive"); 
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		PendingIntent contentIntent=PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(contentIntent);  
		notifyMgr.notify(4104, mBuilder.build());
	}
	
	
	
}
