/*
 * Downloads one apk over HTTP and reports progress through an optional Handler. startDownload
 * checks for a cancel, fetches the url and referer from the server when none is given, and sends
 * message 1. It then streams the body to the target file, updating DownloadDao and sending message
 * 5 on each percent change, and finally stores the path and sends message 3. cancel may be called
 * from another thread while a download runs.
 */
package com.solsalix.amsuite.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.multhreaddownload.ComonConstant;
import com.solsalix.amsuite.net.DownloadUrlRequest;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * 新下载管理器的下载线程工作者：按 url 下载一个 apk，向 handler 发送 1 开始、5 进度、3 完成，
 * 返回 0 成功、1 失败、2 取消。
 */
final class DownloadWorker {
    private Context context;
    private DownloadDao store;
    private DownloadManager manager;
    private Handler handler;
    /**
     * Guarded by the object lock through the two synchronized methods below.
     */
    private Set<String> canceled = new HashSet<String>();

    public DownloadWorker(Context context, DownloadDao store, DownloadManager manager) {
        this.context = context;
        this.store = store;
        this.manager = manager;
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final synchronized void cancel(String appId) {
        canceled.add(appId);
    }

    /**
     * remove returns true once and clears the mark, so one cancel stops one attempt; a cancel made
     * before the start makes the next start return 2.
     */
    synchronized boolean takeCanceled(String appId) {
        return canceled.remove(appId);
    }

    /**
     * path is the target file; an empty path saves under ComonConstant.DOWNLOAD_PATH/appName.
     */
    public final int startDownload(int id, String appId, String appName, String pkg,
                                   String referer, String url, String path, long size) {
        if (takeCanceled(appId)) {
            return 2;
        }
        if (url == null || url.length() == 0) {
            // 队列里的应用只带 id：下载地址和 referer 向服务器取
            AppListBean info = new DownloadUrlRequest(context).getDownloadUrl(appId);
            // The server gave no address, so the result is failure 1 and no start message is sent.
            if (info == null) {
                return 1;
            }
            url = info.getUrl();
            referer = info.getRefer();
        }
        DownloadEvent start = new DownloadEvent();
        // setPkg gets the app id, the same key the progress messages carry as obj.
        start.setPkg(appId);
        start.setName(appName);
        send(1, start, 0);

        // Example: an empty path with appName "game.apk" saves to DOWNLOAD_PATH/game.apk.
        File file = (path != null && path.length() > 0) ? new File(path)
                : new File(ComonConstant.DOWNLOAD_PATH, appName);
        HttpURLConnection conn = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            if (referer != null && referer.length() > 0) {
                conn.setRequestProperty("Referer", referer);
            }
            // 15 seconds to connect and up to 8 minutes per read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(8 * 60 * 1000);
            // Any other status, such as 206 or 404, fails with 1 after the start message has
            // already gone out.
            if (conn.getResponseCode() != 200) {
                return 1;
            }
            // getContentLength gives -1 when the length is unknown, and then the caller's size is
            // used.
            long total = conn.getContentLength();
            if (total <= 0) {
                total = size;
            }
            // Saved before reading so the record holds the url, referer and total even if the
            // transfer later fails.
            store.updateDownloadInfo(appId, url, referer, total);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            in = new BufferedInputStream(conn.getInputStream());
            out = new FileOutputStream(file);
            byte[] buf = new byte[8 * 1024];
            long read = 0;
            int lastProgress = -1;
            int n;
            while ((n = in.read(buf)) != -1) {
                // Checked before each write, so a cancel takes effect within one 8 KB buffer. The
                // partial file is deleted, and out is nulled so finally does not close it again.
                if (takeCanceled(appId)) {
                    out.close();
                    out = null;
                    file.delete();
                    return 2;
                }
                out.write(buf, 0, n);
                read += n;
                if (total > 0) {
                    // Example: total 2,000,000 and read 8,192 gives 819,200 / 2,000,000 = 0.
                    // Computed in long, so read*100 does not overflow, and messages go out only
                    // when the percent changes.
                    int progress = (int) (read * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        store.updateDownloadProgress(appId, read, progress);
                        send(5, appId, progress);
                    }
                }
            }
            out.flush();
            // Progress is recorded as 100 at the end even when total was unknown.
            store.updateDownloadProgress(appId, read, 100);
            store.updateFilePath(appId, file.getAbsolutePath());
            DownloadEvent done = new DownloadEvent();
            done.setPkg(appId);
            done.setName(appName);
            done.setPath(file.getAbsolutePath());
            // The status field carries the task id.
            done.setStatus(id);
            send(3, done, 0);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        } finally {
            try {
                // Runs on every return, including the cancel path where out is already null.
                if (out != null) out.close();
                if (in != null) in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Without a handler, messages are dropped and the download itself is not affected.
     */
    private void send(int what, Object obj, int arg1) {
        if (handler != null) {
            Message message = new Message();
            message.what = what;
            message.obj = obj;
            message.arg1 = arg1;
            handler.sendMessage(message);
        }
    }
}
