/*
 * Runs queued app downloads one at a time through a single process-wide instance. enqueue records
 * each DownloadAppInfo in DownloadDao and either starts it at once when idle or leaves it in the
 * queue. Each started task runs on a new thread through DownloadRunnable, whose result message
 * makes DownloadHandler call startNext for the following item. Cancelled app ids collect in
 * skipped, so startNext turns them into code 8 instead of running them; state holds the last
 * message code, with 6 meaning idle.
 */
package com.solsalix.amsuite.download;

import android.content.Context;
import android.os.Message;

import com.solsalix.amsuite.db.DownloadDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * 下载管理类
 * 
 */
public final class DownloadManager {
    Context context;

    DownloadHandler handler;

    /**
     * Null until the first DownloadRunnable creates it on its download thread; cancelTask checks
     * for that.
     */
    DownloadWorker worker;
    DownloadDao store;
    /**
     * Tasks not yet started; the running one has already been polled out.
     */
    Queue queue;
    private Map statusMap;
    /**
     * App ids from cancelTask; enqueue removes an id again when it is queued anew.
     */
    Set skipped;
    List listeners;
    DownloadNotifier notifier;

    private static DownloadManager instance;
    // code of the last handled message; 6 means idle
    int state = 6;

    private DownloadManager(Context context) {
        this.context = context.getApplicationContext();
        handler = new DownloadHandler(this);
        store = new DownloadDao(this.context);
        statusMap = new HashMap();
        notifier = new DownloadNotifier(this.context);
    }

    public static DownloadManager getInstance(Context context) {
        // The first caller's context builds the instance and its DownloadHandler, which binds to
        // that thread's Looper; later contexts are ignored.
        if (instance == null)
            instance = new DownloadManager(context);
        return instance;
    }

    private synchronized void startDownload(final int id, final String appId,
            final String appName, final String pkg, final String referer,
            final String url, final String path, final long size) {
        // A task cancelled while waiting is not run: code 8 is posted and its handler calls
        // startNext, so the chain goes on.
        if (isSkipped(appId)) {
            worker.takeCanceled(appId);
            Message message = new Message();
            message.obj = appId;
            message.what = 8;
            handler.sendMessage(message);
            return;
        }

        new Thread(new DownloadRunnable(this, id, appId, appName, pkg, referer,
                url, path, size)).start();
    }

    private synchronized long insertRecord(DownloadAppInfo app) {
        return store.insertSingleDownload(app.getAppId(), app.getAppName(),
                app.getVersion(), app.getAppIcon(), app.getPkg());
    }

    final synchronized void startNext() {
        // With nothing left, state returns to 6 and code 6 clears the in-progress notification.
        if (queue == null || queue.isEmpty()) {
            state = 6;
            handler.sendEmptyMessage(6);
            return;
        }

        DownloadAppInfo head = (DownloadAppInfo) (queue.poll());
        startDownload((int) head.getId(),
                head.getAppId(), head.getAppName(), head.getPkg(),
                head.getReferer(), head.getUrl(), head.getPath(), head.getSize());
    }

    private synchronized void removeSkipped(String id) {
        if (skipped != null)
            skipped.remove(id);
    }

    final synchronized void updateStatus(String pkg, int status) {
        store.updateDownloadStatus(pkg, status);
    }

    private synchronized void storeRecord(DownloadAppInfo app) {
        store.loadDownloadTask(app);
    }

    private void removeNotice(String Id) {
        notifier.removeName(Id);
    }

    public final synchronized void enqueue(DownloadAppInfo app) {
        if (app == null)
            return;

        if (queue == null)
            queue = new LinkedList();

        String id = app.getAppId();

        // A known app id keeps its stored record, which is passed through loadDownloadTask after
        // status 7 is written under the app id; a new one gets the inserted row id.
        if (store.hasDownload(id)) {
            updateStatus(app.getAppId(), 7);
            storeRecord(app);
        } else {
            long index = insertRecord(app);
            app.setId(index);
        }

        queue.offer(app);
        long index = app.getId();
        // Failure (305 + id) and completion (50 + id) notices left from an earlier run of this
        // task are removed.
        notifier.cancelFailure((int) index);
        notifier.cancelCompleted((int) index);
        // Without this, startDownload would treat the re-queued task as cancelled.
        if (isSkipped(id))
            removeSkipped(id);
        statusMap.put(app.getPkg(), 7);
        // Starts at once only when idle with this as the sole item. For example, when idle,
        // enqueueing A makes the queue size 1, so A starts and state becomes 7. If B is then
        // enqueued while A runs, state is not 6, so B waits and its name joins the title.
        if (state == 6 && queue.size() == 1) {
            DownloadAppInfo head = (DownloadAppInfo) queue.poll();
            state = 7;
            startDownload((int) head.getId(), head.getAppId(),
                    head.getAppName(), head.getPkg(), head.getReferer(),
                    head.getUrl(), head.getPath(), head.getSize());
        } else {
            notifier.updateTitle(app.getAppName());
        }
    }

    /**
     * Adds the running task while state is 1 or 2, so two queued during a download gives 3.
     */
    public final synchronized int getPendingCount() {
        if (queue == null)
            return 0;
        else
            return state != 2 && state != 1 ? queue
                    .size() : queue.size() + 1;
    }

    public final void dismissNotification(int Id) {
        notifier.cancelCompleted(Id);
    }

    public final void addListener(DownloadListener listener) {
        if (listeners == null)
            listeners = new ArrayList();
        listeners.add(listener);
    }

    public final void removeListener(DownloadListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * Only statuses 3 and 4 act, and both cancel the failure and completion notices for the stored
     * id of pkg.
     */
    public final void reportStatus(String pkg, int status) {
        int index = store.getDownloadId(pkg);
        if (status == 4) {
            notifier.cancelFailure(index);
            notifier.cancelCompleted(index);
        } else if (status == 3) {
            notifier.cancelFailure(index);
            notifier.cancelCompleted(index);
        }
    }

    /**
     * Posts code 10, stops the worker's copy, and records Id in skipped so that a queued copy is
     * dropped in startDownload and no failure notice appears; the name leaves the title only while
     * others still wait.
     */
    public final synchronized void cancelTask(String Id, String name) {
        Message message = new Message();
        message.obj = Id;
        message.what = 10;
        handler.sendMessage(message);
        if (worker != null)
            worker.cancel(Id);
        if (skipped == null)
            skipped = new HashSet();
        skipped.add(Id);
        if (queue != null && queue.size() > 0) {
            removeNotice(name);
        }
    }

    /**
     * Whether the task was cancelled and is to be skipped
     * 
     * @param Id
     *            task ID
     * @return true if the task is in the skipped set
     */
    public final boolean isSkipped(String Id) {
        return skipped != null && skipped.contains(Id);
    }

    public final void dismissError(int Id) {
        notifier.cancelFailure(Id);
    }
}
