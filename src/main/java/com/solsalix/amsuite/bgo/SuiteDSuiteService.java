/*
 * Downloads an application package in the background and shows its progress in a single status-bar
 * notification. onHandleIntent posts a starting notification, takes the download URL from the
 * "durl" extra or else from AppVersionRequest, and calls downloadApk. On success the notification
 * is cancelled; otherwise showErrorNotification replaces it. On API 14 and above the notification
 * is built through mBuilder, and below that through a Notification with remoteViews; downloadApk
 * updates whichever of the two onHandleIntent prepared, so that setup must run first.
 * AppState.downloading stays true while each intent is handled.
 */
package com.solsalix.amsuite.bgo;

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
import android.support.v4.app.b;
import android.widget.RemoteViews;

import com.solsalix.amsuite.AppState;
import com.solsalix.amsuite.AppVersionBean;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppVersionRequest;
import com.solsalix.amsuite.util.FileUtil;
import com.solsalix.icp.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 处理下载任务和通知的服务类
 * @category application
 */
public class SuiteDSuiteService extends IntentService {
    
    /**
     * Created lazily and reused by every method; every post uses the same id, so each one replaces
     * the previous notification.
     */
    private NotificationManager notificationManager;
    
    /**
     * Prepared by onHandleIntent only on API 14 and above; showErrorNotification creates it on
     * demand at any API level.
     */
    private K mBuilder;
    
    /*
     *  兼容处理变量
     */
    private Notification notification;
    /**
     * Kept across intents on the pre-14 path; downloadApk writes the percentage and bar position
     * into it and reposts notification.
     */
    private RemoteViews remoteViews;
    
    /**
     *  构造函数
     */
    public SuiteDSuiteService() {
        // The name labels the worker thread on which IntentService runs onHandleIntent, one intent
        // at a time.
        super("SuiteDSuite");
    }
    
    
    /**
     *  显示下载失败通知
     */
    private void showErrorNotification(final Context c) {
        // Reuses the builder left by onHandleIntent when there is one, so the error reuses its
        // state and replaces the progress notification under the same id.
        if(mBuilder == null){
            mBuilder = new K(c);
        }
         mBuilder.c(getResources().getString(R.string.suite_su_download_error));
         mBuilder.a(getResources().getString(R.string.suite_app_name));
         mBuilder.b(getResources().getString(R.string.suite_su_download_error));
        
        mBuilder.a(android.R.drawable.stat_sys_download);
        mBuilder.a(true);
          
        // Only below API 14 is a PendingIntent, built with a null Intent, handed to the builder.
        if(Build.VERSION.SDK_INT < 14){
          PendingIntent pendIntent = PendingIntent.getActivity(c, 0, null, 0);
          mBuilder.a(pendIntent);
        }
    
        if (notificationManager == null) {
            notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        notificationManager.notify(1048585, mBuilder.a());
    }
    
    /**
     * 下载新版应用程序
     * 
     * @param con 应用程序上下文引用
     * @param durl 应用程序下载地址
     * @return  下载是否成功
     */
    private boolean downloadApk(final Context con, final String durl)  {
        boolean result = true;
        // Records which location received the file, so the path built after the download matches
        // it.
        boolean exttran = false;
        HttpURLConnection conn = null;
        BufferedInputStream in = null;
        BufferedOutputStream save = null;
        try {
            conn = (HttpURLConnection) (new URL(durl)).openConnection();
            in = new BufferedInputStream(conn.getInputStream());
            
            // A missing or non-positive Content-Length ends the download with false, because
            // progress is computed as a fraction of it; the finally block still closes the
            // streams.
            int max = durl!=null?conn.getContentLength():-1;
         
            if (max <=0) {
                return false;
            }
          
            FileOutputStream out;
            
            // The file goes to the root of external storage when it is mounted; otherwise it goes
            // to the app's files directory, opened with MODE_WORLD_READABLE.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                 File dir = Environment.getExternalStorageDirectory();
                 File file = new File(dir,"atsuite.apk");
                 out = new FileOutputStream(file);
                 exttran = true;
            } else {
                exttran = false;
                out = openFileOutput("atsuite.apk", MODE_WORLD_READABLE);
            }
            
            save = new BufferedOutputStream(out);
            byte[] buf = new byte[4096]; // 4k
         
          // rlen counts the bytes read so far, and blocks holds that count at the last progress
          // update.
          int len = in.read(buf);
          int rlen = len;
          int blocks = 0;
         
         // 读取并写入文件，定期更新下载进度
         while (len != -1) { 
             save.write(buf, 0, len);
             len = in.read(buf);
             if (len != -1) {
                 rlen += len;
             }
         
             // Progress is reposted only after more than 4096 bytes have arrived since the last
             // update. Example: max 1,000,000 and rlen 250,000 give 250000*100/1000000 = 25
             // percent. The long multiply keeps rlen*100 from overflowing int on large files.
             if (rlen - blocks > 1024 * 4 ) {
                 final int process = (int) (rlen * 100L / max);  // 新进度通知
                 
                 // Takes the same branch as onHandleIntent, so the object that was set up there is
                 // the one updated.
                 if(Build.VERSION.SDK_INT >= 14){
                     mBuilder.b(process + "%");
                     mBuilder.a(100, process, false);
                     notificationManager.notify(1048585, mBuilder.a());
                 } else {
                     remoteViews.setTextViewText(R.id.bar_per, process +"%");
                     remoteViews.setProgressBar(R.id.bar_pg_download, 100, process, false); 
                     notificationManager.notify(1048585, notification);
                 }
                 blocks = rlen;
             }
         }
         // 清理资源
         save.flush();
         // On success the streams are closed here; the finally block closes them again quietly and
         // also covers the early return and exceptions.
         in.close();
         out.close();
         save.close();
         conn.disconnect();
         } catch (MalformedURLException e) {
             result = false;
             e.printStackTrace();
        } catch (IOException e) {
             result = false;
             e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(save);
            FileUtil.closeQuietly(in);
            if (conn != null) {
                conn.disconnect();
            }
        }
        
        // On success the path is saved in AppManager and then broadcast with "path" and "channel"
        // extras. Only receivers holding the DOWNLOAD_SUITE permission get it. Finally the path is
        // opened by an ACTION_VIEW intent with the package-archive MIME type.
        if(result){
            String apkPath;
            // Rebuilds the location that was written to, chosen by exttran.
            if(exttran){
                apkPath = Environment.getExternalStorageDirectory()+"/atsuite.apk";
            } else {
                apkPath = getFilesDir().getAbsolutePath()+"/atsuite.apk";
            }
            
            AppManager.getInstance(con).setApkPath(apkPath);
            // 通知下载成功
            Intent intent = new Intent("com.solsalix.amsuite.action.download.suite.ok");
            intent.putExtra("path", apkPath);
            intent.putExtra("channel", b.c(con));
            con.sendBroadcast(intent, "com.solsalix.icp.permission.DOWNLOAD_SUITE");

            //调用系统安装的activity
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(Uri.parse("file://"+apkPath),"application/vnd.android.package-archive");
            // NEW_TASK is required because the activity is started from a service rather than from
            // an activity.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(it);
        }
        return result;
    }
    
    
    @Override
    /** 
     *  任务处理入口
     */
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread, so the blocking network download stays off the
        // main thread.
        final Context context = getApplicationContext();
        try {
            
            if (notificationManager == null) {
                notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            }
            final String name = getResources().getString(R.string.suite_app_name);
            // API 14 and above build the starting notification through mBuilder. Older levels use
            // a raw Notification with the suite_notify_dclient_bar layout, flagged ongoing and
            // non-clearable.
            if(Build.VERSION.SDK_INT >= 14){
               if(mBuilder == null){
                 mBuilder = new K(context);
                }
               mBuilder.c(getResources().getString(R.string.suite_su_download_ing));
               mBuilder.a(name);
                
               mBuilder.a(android.R.drawable.stat_sys_download);
               mBuilder.b("0%");
               mBuilder.a(false);
               mBuilder.a(0, 0, true);
               notificationManager.notify(1048585, mBuilder.a());
            
           } else {
               notification = new Notification(android.R.drawable.stat_sys_download, getResources().getString(R.string.suite_su_download_ing), 0);
               notification.flags |= Notification.FLAG_ONGOING_EVENT; // 不可取消
               // 不可清除
               notification.flags |= Notification.FLAG_NO_CLEAR;
           
               // remoteViews survives between intents; the Notification is rebuilt each time and
               // reattaches it.
               if(remoteViews == null){
                   remoteViews = new RemoteViews(context.getPackageName(),  R.layout.suite_notify_dclient_bar);
               }
                 
               remoteViews.setTextViewText(R.id.bar_title, name);
               remoteViews.setProgressBar(R.id.bar_pg_download, 0, 0, false);
               remoteViews.setTextViewText(R.id.bar_per, "0%");
           
               notification.contentView = remoteViews;
               PendingIntent contentIntent = PendingIntent.getActivity(context, 0, null, 0);
               notification.contentIntent = contentIntent;
             
               notificationManager.notify(1048585, notification);
           }
            
            // Set before any network work and cleared in finally, so it is true only while an
            // intent is being processed.
            AppState.downloading = true;
            String durl = intent.getStringExtra("durl");
            // Without a "durl" extra, the URL comes from AppVersionRequest and, if non-empty, is
            // saved with setDownloadUrl. An empty URL becomes null, so the check below shows the
            // error notification.
            if (durl == null || durl.length() <= 0) {
                AppVersionRequest asv = new AppVersionRequest(context);
                AppVersionBean sdkv = asv.getAppVersion();
                if (sdkv != null) {
                    durl = sdkv.getDownloadUrl();
                    
                    if (durl != null && durl.length() > 0) {
                        AppManager.getInstance(context).setDownloadUrl(durl);
                    } else {
                        durl = null;
                    }
                }
            }
            if (durl != null && durl.length() > 0) {
                if (downloadApk(context, durl)) {
                    // Success removes the progress notification; a failed download or a missing
                    // URL replaces it with the error notification.
                    notificationManager.cancel(1048585);
                } else { // 下载失败
                    showErrorNotification(context);
                };
            } else {
                    showErrorNotification(context);
            };
        
        } catch (Exception e) {
            // Unexpected exceptions also end in the error notification.
            showErrorNotification(context);
            e.printStackTrace();
        } finally {
            AppState.downloading = false;
        }
        
        
    }
}
