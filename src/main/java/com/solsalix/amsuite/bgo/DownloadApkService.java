/*
 * Downloads an app package in the background, opens the system installer on it, and shows progress
 * in a status-bar notification. onStartCommand turns each start request into a message for a
 * handler that runs on its own HandlerThread, so network and file work stay off the main thread
 * and requests run one at a time in arrival order. The handler first looks up the download address
 * (EVENT_NEW_INTENT), then streams the file to disk (EVENT_DOWNLOAD), then posts EVENT_QUIT with
 * the start id. The notification builder, remote view, manager and error flag are shared by the
 * download loop, the handler steps and onDestroy.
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

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.R;
import com.solsalix.amsuite.net.DownloadUrlRequest;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadApkService extends Service{
    
    /**
     * Message codes for the handler. A request goes NEW_INTENT, then DOWNLOAD, then QUIT, or
     * straight to QUIT when a step fails.
     */
    private final int EVENT_NEW_INTENT = 0x1001;
    private final int EVENT_DOWNLOAD = 0x1002;
    private final int EVENT_QUIT = 0x1003;
    /**
     * Progress and error notifications share one id, so an error replaces the progress bar in
     * place, and removeNotify cancels whichever of the two is showing.
     */
    private final int DOWNLOAD_APK_NOTIFY_ID = 0x10011;
    /**
     * Set in onCreate; onStartCommand and onDestroy rely on it being non-null.
     */
    private ServiceHandler mServiceHandler = null;
    public DownloadApkService(){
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
        // The worker thread supplies the looper the handler runs on; onDestroy quits that looper
        // to end the thread.
        HandlerThread mThread = new HandlerThread("DownloadSuiteService");
        mThread.start();
        Looper mloop = mThread.getLooper();
        mServiceHandler = new ServiceHandler(mloop);
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no "dentry" bean, QUIT is still posted with this start id, so the service can stop
        // for this request.
        AppDetailBean appBean = intent.getParcelableExtra("dentry");
        if(appBean != null){
            Message eMsg = new Message();
            eMsg.what = EVENT_NEW_INTENT;
            // The start id rides in arg1 through every later message so EVENT_QUIT can pass it to
            // stopSelf(int).
            eMsg.arg1 = startId;
            eMsg.obj = appBean;
            mServiceHandler.sendMessage(eMsg);
        }else{
            Message eMsg = new Message();
            eMsg.what = EVENT_QUIT;
            eMsg.arg1 = startId;
            mServiceHandler.sendMessage(eMsg);
        }
        
        // START_NOT_STICKY means the system does not restart the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper drops any messages still queued for the worker thread.
        mServiceHandler.getLooper().quit();
        // A shown error notification is left in place for the user; otherwise any leftover
        // progress notification is cancelled, for example after an empty download address.
        if(!mErrorShown) removeNotify();
        if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService has destory");
    }
    
    /**
     * Each case posts the next step as a new message rather than calling it directly, so steps for
     * different requests interleave in queue order.
     */
    private class ServiceHandler extends Handler {

        public ServiceHandler(Looper looper) {
            super(looper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_NEW_INTENT:
                    if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_NEW_INTENT");
                    AppDetailBean appBean = (AppDetailBean)msg.obj;
                    initNotify(appBean.getAppName());
                    if(appBean != null){
                        // The lookup runs on the worker thread; a null result counts as failure
                        // and leads to the error notification and QUIT.
                        DownloadUrlRequest dlr = new DownloadUrlRequest(mContext);
                        AppListBean aListBean = dlr.getDownloadUrl(appBean.getAppId());
                        if(aListBean != null){
                            Message eMsg = new Message();
                            eMsg.what = EVENT_DOWNLOAD;
                            // This is the same object as appBean. The url and referrer from the
                            // lookup are written onto it before it is forwarded to EVENT_DOWNLOAD.
                            AppDetailBean bean = (AppDetailBean)msg.obj;
                            bean.setUrl(aListBean.getUrl());
                            bean.setRefer(aListBean.getRefer());
                            eMsg.obj = bean;
                            eMsg.arg1 = msg.arg1;
                            mServiceHandler.sendMessage(eMsg);
                        }else{
                            showErrorNotify(appBean.getAppName());
                            Message dMsg = new Message();
                            dMsg.what = EVENT_QUIT;
                            dMsg.arg1 = msg.arg1;
                            mServiceHandler.sendMessage(dMsg);
                        }
                    }else{
                        showErrorNotify("");   
                        Message dMsg = new Message();
                        dMsg.what = EVENT_QUIT;
                        dMsg.arg1 = msg.arg1;
                        mServiceHandler.sendMessage(dMsg);
                    }
                    break;
                case EVENT_DOWNLOAD:
                    if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_DOWNLOAD");
                    AppDetailBean appean = (AppDetailBean)msg.obj;
                    if(appean != null){
                        String url = appean.getUrl();
                        String refer = appean.getRefer();
                        if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService url:"+url);
                        // With a null or empty url nothing is downloaded and the notification is
                        // left unchanged; onDestroy later cancels it, since mErrorShown is still
                        // false.
                        if(url != null && url.length() > 0){
                            boolean sucess = startDownloadClient(refer,url,msg.arg1);
                            if(sucess){
                                removeNotify();//如果下载完成了，那么就将notification去掉
                            }else{
                                showErrorNotify(appean.getAppName());                                
                            }
                        }
                    }
                    // QUIT is posted whether the download succeeded, failed or was skipped.
                    Message dMsg = new Message();
                    dMsg.what = EVENT_QUIT;
                    dMsg.arg1 = msg.arg1;
                    mServiceHandler.sendMessage(dMsg);
                    break;
                case EVENT_QUIT:
                    if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("DownloadSuiteService EVENT_QUIT");
                    // stopSelf(int) only stops the service if no newer start request has arrived
                    // since this start id.
                    stopSelf(msg.arg1);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    
    /**
     * Streams url into "atsuite.apk", overwriting any earlier file. It writes to the external
     * storage root when mounted, otherwise to the app's files directory. On success it opens the
     * installer. Returns true only when the whole stream was copied and every stream closed
     * without an IOException.
     */
    private boolean startDownloadClient(String refer,String url,int startId){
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
            // Sends the referrer obtained by the address lookup with the request.
            urlConn.setRequestProperty("Referer", refer);
            // 15 s to connect and 5 min per read; a timeout is an IOException and makes the method
            // return false.
            urlConn.setConnectTimeout(15000);
            urlConn.setReadTimeout(300000);
            bis = new BufferedInputStream(urlConn.getInputStream());
            int len = -1;
            if(url != null){
                // getContentLength gives -1 when the server sends no length; the loop then skips
                // all progress updates.
                len = urlConn.getContentLength();
            }
            os = null;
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
            // The first read happens before the loop. If it already returns -1, the loop is
            // skipped and an empty file still counts as success.
            int result = bis.read(buf);
            int downFileSize = result;
            int smartPro = -1;
            while(result != -1){
                bos.write(buf, 0, result);
                result = bis.read(buf);
                // The chunk just read is counted before it is written on the next pass, so
                // progress runs one chunk ahead of the bytes written.
                if(result != -1) downFileSize = downFileSize + result;
                if(len <= 0) continue;
                // Multiplying as a long keeps downFileSize*100 from overflowing on files over
                // about 21 MB. Example: 1,536,000 of 3,072,000 bytes gives 153,600,000 / 3,072,000
                // = 50.
                int progress = (int)(((long)downFileSize*100)/len);
                if(AmSuiteLog.DEBUG) AmSuiteLog.xiaobao("downFileSize:"+downFileSize+",fileSize:"+len+",progress:"+progress);
                // The notification changes only when the whole percent rises. Each rise first
                // pauses this worker thread for half a second, which also pauses the download.
                if(smartPro < progress){
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    updateNotify(progress,startId);
                }
                smartPro = progress;
            }
            // Flushing before closing pushes the buffered tail into the file. isDownloadOk becomes
            // true only after every close has succeeded.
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
            // On success the streams were already closed inside try; this only cleans up after an
            // exception.
            if(!isDownloadOk){
                FileUtil.closeQuietly(bis);
                FileUtil.closeQuietly(bos);
                FileUtil.closeQuietly(os);
                if(urlConn != null) urlConn.disconnect();
            }
        }
        // Rebuilds the path from the same storage choice that was used for writing.
        if(isDownloadOk){
            String filepath = "";
            if(isSDCard){
                filepath = Environment.getExternalStorageDirectory()+"/"+filename;
            }else{
                filepath = getFilesDir().getAbsolutePath()+"/"+filename; 
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required to start an activity from a service context.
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
    /**
     * Created once and reused across requests; each init or error call overwrites the fields it
     * sets.
     */
    private NotificationCompat.Builder mBuilder;
    private Notification mNotify;
    private RemoteViews mRemoteView;
    private NotificationManager mNotifyMgr;
    /**
     * Set by showErrorNotify and cleared by initNotify; onDestroy reads it to decide whether to
     * cancel.
     */
    private boolean mErrorShown = false;
    
    /**
     * Posts an indeterminate "0%" notification titled with the app name. API 14 and up use the
     * compat builder; older versions build an ongoing, non-clearable Notification around the
     * notify_dclient_bar layout.
     */
    private void initNotify(String title){
        mErrorShown = false;
        if(mNotifyMgr == null){
            mNotifyMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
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
            mNotifyMgr.notify(DOWNLOAD_APK_NOTIFY_ID, mBuilder.build());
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
            mNotifyMgr.notify(DOWNLOAD_APK_NOTIFY_ID, mNotify);
        }
    }
    
    /**
     * Reposts under the same id, so the existing notification updates in place. On older versions
     * the shared mRemoteView, which mNotify.contentView points to, is changed directly.
     */
    private void updateNotify(int progress,int startId){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            mBuilder.setContentText(progress+"%");
            mBuilder.setProgress(100, progress, false);
            mNotifyMgr.notify(DOWNLOAD_APK_NOTIFY_ID, mBuilder.build());
        }else{
            mRemoteView.setTextViewText(R.id.bar_per, progress+"%");
            mRemoteView.setProgressBar(R.id.bar_pg_download, 100, progress, false);
            mNotifyMgr.notify(DOWNLOAD_APK_NOTIFY_ID, mNotify);
        }
    }

    /**
     * The null check covers onDestroy running before any request has created the manager.
     */
    private void removeNotify(){
        if(mNotifyMgr != null) mNotifyMgr.cancel(DOWNLOAD_APK_NOTIFY_ID);
    }
    
    /**
     * Uses the same id as the progress notification, so it replaces it. Auto-cancel lets the user
     * dismiss it by tapping. The manager is created here too, because this can run before
     * initNotify has made one.
     */
    private void showErrorNotify(String title){
        mErrorShown = true;
        if(mBuilder == null){
            mBuilder = new NotificationCompat.Builder(mContext);
        }
        mBuilder.setTicker(getResources().getString(R.string.su_download_error));
        mBuilder.setContentTitle(title);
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
        mNotifyMgr.notify(DOWNLOAD_APK_NOTIFY_ID, mBuilder.build());
    }

/******************* Notify 显示结束 ************/
}
