/*
 * While isNetworkConnected holds, runs three steps in a fixed order: a client-update offer, a
 * message push, and a home push. The update step fetches an IcpClientBean and then does one of two
 * things. It offers to install an APK already saved at the update path whose version matches, or
 * it offers a download through IcpDService and broadcasts the bean. The message push posts
 * notification 21, which starts IcpDownloadNotifyService. The home push stores the newest item in
 * the homepush table. All three steps share one try block, so an exception in one skips every
 * later step.
 */
package com.solsalix.icpservice;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v4.app.K;
import android.support.v4.app.b;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;
import com.solsalix.icp.data.HomePushData;
import com.solsalix.icp.data.IcpDBHelper;
import com.solsalix.icp.net.IcpClientRequest;
import com.solsalix.icp.net.IcpMsgPushRequest;
import com.solsalix.icpbean.DownloadBean;
import com.solsalix.icpbean.IcpClientBean;
import com.solsalix.icpbean.IcpMsgPushBean;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.util.List;

public class IcpObtionNotifyService extends IntentService {
	private Context context;
	private IcpPreferences settings;
	
	public IcpObtionNotifyService() {
		super("IcpObtionNotifyService");
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		settings = IcpPreferences.getInstance(context);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		try{
			// Only the update step also needs isNetworkAvailable; the two fetches after it run
			// whenever this check passes.
			if(HttpUtil.isNetworkConnected(context)){
				if(HttpUtil.isNetworkAvailable(context)){
					// When b.i returns true for the IcpDService class name, the whole update step
					// is skipped.
					if(!b.i(context, "com.solsalix.icpservice.IcpDService")){
						IcpClientRequest crequest = new IcpClientRequest(context);
						IcpClientBean clientBean = crequest.fetchClientBean();
						if(clientBean != null){
							String durl = clientBean.getDownloadUrl();
							if(durl != null && durl.length() > 0){
								String updatePath = settings.getUpdatePath();
								String clientVersion = clientBean.getVersion();
								
								// Starts true, and any failed condition clears it. Example: a
								// saved file whose b.c version is "2.1" and a client version "
								// 2.1" match after trim and keep it true, while a file version of
								// "2.0" clears it and leads to the download offer.
								boolean needInstall = true;
								if(updatePath == null || updatePath.length() <= 0){
									needInstall = false;
								}else{
									File f = new File(updatePath);
									if(f.exists()){
										String fversion = b.c(context, updatePath).toString().trim();
										if(fversion == null || fversion.length() <= 0){
											// A saved file with no readable version is deleted, so
											// it is not offered again.
											f.delete();
											needInstall = false;
										}else{
											if(clientVersion != null && clientVersion.length() > 0){
												if(!(fversion.equals(clientVersion.toString().trim())))
													needInstall = false;
											}else{
												needInstall = false;
											}												
										}											
									}else{
										needInstall = false;
									}
								}
									
								// Both branches post id 265, so the install offer and the download
								// offer replace each other.
								if(needInstall){
									NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
									K builder = new K(context);	
									String appName = context.getResources().getString(R.string.app_name);
								    String tickerBody = context.getResources().getString(R.string.suite_tikcer_install);
								    
									builder.c(appName + tickerBody);
									builder.a(appName);
									builder.a(R.drawable.icp_notify_small);
								    builder.b(tickerBody);
								    builder.a(true);
								    Intent tmpIntent = new Intent(Intent.ACTION_VIEW);
							        tmpIntent.setDataAndType(Uri.parse("file://" + updatePath), "application/vnd.android.package-archive");
							        tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    // Request code 0 with FLAG_UPDATE_CURRENT makes repeated runs
								    // update the extras of the existing PendingIntent rather than
								    // add a new one.
								    PendingIntent Pintent = PendingIntent.getActivity(context, 0, tmpIntent, PendingIntent.FLAG_UPDATE_CURRENT);	
								    builder.a(Pintent); 							    
									notifyManager.notify(265, builder.a());
								}else{
									NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
									K builder = new K(context);	
									builder.c(clientBean.getTitle());
									builder.a(clientBean.getTitle());
									builder.a(R.drawable.icp_notify_small);
								    builder.b(clientBean.getContent());
								    builder.a(true);
								    // IcpDService gets the URL under the "durl" key.
								    Intent dlIntent = new Intent(context, IcpDService.class);
									dlIntent.putExtra("durl", clientBean.getDownloadUrl());
								    PendingIntent dlPIntent = PendingIntent.getService(context, 0, dlIntent, PendingIntent.FLAG_UPDATE_CURRENT);	
								    builder.a(dlPIntent);								 	
									notifyManager.notify(265, builder.a());
								    
									// Only this download branch broadcasts the bean; the install
									// branch sends nothing.
									Intent cintent = new Intent("com.solsalix.icp.action.client.update");
									cintent.putExtra("cbean", clientBean);
									sendBroadcast(cintent);
								}
							}
						}					
					}
				}
				
				String gid = settings.getNewsGid();				
				IcpMsgPushRequest rtrequest = new IcpMsgPushRequest(context);
				IcpMsgPushBean pushBean = rtrequest.toGetMsg(gid);
				if(pushBean != null){
					String infoId = pushBean.getId();
					if(infoId != null && infoId.length() > 0){
						// Only the first character of each id is compared, as a number. Example:
						// stored "3…" against new "5…" gives 5 > 3 and goes on, while new "2…"
						// stops here. A non-digit first character throws, which skips the
						// home-push step.
						int totalType = Integer.valueOf(infoId.substring(0, 1));
						int oldType = Integer.valueOf(settings.getNewsGid().substring(0, 1));
						if(totalType > oldType){
							if(pushBean.getTitle() != null && pushBean.getTitle().length() > 0){
								// The id is saved before the push flag is read, so the message
								// counts as seen even when no notification follows.
								settings.setNewsGid(infoId);				
								String isPush = pushBean.getPushFlag();
								if(isPush != null && isPush.length() > 0){
									int appPush = Integer.valueOf(isPush);
									// Only a flag of 0 posts a notification; any other number just
									// updates the saved id.
									if (appPush == 0){
										NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
										K builder = new K(context);
								
										builder.c(pushBean.getTitle());
										builder.a(pushBean.getTitle());
										builder.a(R.drawable.icp_notify_small);
									    builder.b(pushBean.getContent());
									    builder.a(true);
								
										DownloadBean downloadBean = new DownloadBean();
										downloadBean.setNewsId(pushBean.getId());
										// Type 0 keeps IcpDownloadNotifyService from recording the
										// path, since it does that only for type 1.
										downloadBean.setType(0);
										downloadBean.setUrl(pushBean.getParam());											
										downloadBean.setTitle(pushBean.getTitle());
										Intent dlIntent = new Intent(context, IcpDownloadNotifyService.class);
										dlIntent.putExtra("download", downloadBean);
									    PendingIntent dlPIntent = PendingIntent.getService(context, 0, dlIntent, PendingIntent.FLAG_UPDATE_CURRENT);
									    builder.a(dlPIntent);
										// Id 21 is separate from 25 and 265, so this message does
										// not replace the download or update notifications.
										notifyManager.notify(21, builder.a());
									}
							    }
							}
						}
					}
				}

				String hgid = settings.getHomeNewsGid();				
				IcpMsgPushRequest httrequest = new IcpMsgPushRequest(context);
				List<IcpMsgPushBean> pushBeanList = httrequest.toGetHomeMsg(hgid);
				if(pushBeanList != null && pushBeanList.size() > 0){
					// Only the first item is used, and its id is saved without being compared to
					// hgid.
					IcpMsgPushBean pBean = pushBeanList.get(0);
					String pushId = pBean.getId();
					if(pushId != null && pushId.length() > 0){
						settings.setHomeNewsGid(pushId);
						HomePushData hstore = new HomePushData();
						// Existing data is cleared only when getHomePush returns non-null, before
						// the new row goes in.
						if(hstore.getHomePush(context) != null)
							hstore.clearAllData(context);
						
						if(pBean != null){
							SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
							ContentValues values = new ContentValues();
							values.put("content", pBean.getContent());
							values.put("newsid", pBean.getId());
							values.put("param", pBean.getParam());
							values.put("url", pBean.getUrl());
							values.put("title", pBean.getTitle());
							// Column names must match the homepush table that IcpDBHelper
							// provides.
							db.insert("homepush", null, values);
						}
					}
				}	
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}
}
