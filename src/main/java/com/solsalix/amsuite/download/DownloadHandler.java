/*
 * Applies download messages on the thread of the Looper it was created on, so notification and
 * listener work does not run on the download thread. Depending on the code, it records the code in
 * manager.state, writes the task's status through updateStatus, refreshes DownloadNotifier and
 * calls the matching DownloadListener method. Codes 4, 8 and 9 end a task and call startNext,
 * which either starts the next queued item or posts code 6 to mark the manager idle.
 */
package com.solsalix.amsuite.download;

import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

public final class DownloadHandler extends Handler {
    /**
     * The manager's fields are read and written directly, so this class depends on staying in the
     * same package.
     */
    private DownloadManager manager;

    public DownloadHandler(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 2:
                // Code 2 only records the state; getPendingCount counts the running task while
                // state is 1 or 2.
                manager.state = 2;
                break;

            // download started
            case 1:
                manager.state = 1;
                // For codes 1, 3 and 4 obj must be a DownloadEvent, while codes 5, 8 and 10 carry
                // a bare String id.
                DownloadEvent target = (DownloadEvent) message.obj;
                // showDownloading appends the name to the comma-joined title of notification 48
                // instead of replacing it.
                manager.notifier.showDownloading(target.getName());
                manager.updateStatus
                        (target.getPkg(), 1);
                // listeners stays null until the first addListener, and null entries are skipped.
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onStart(target.getPkg());
                    }
                }
                break;

            // progress update, percentage in arg1
            case 5:
                String pkg = (String) message.obj;
                // arg1 is the percentage the notifier draws against a maximum of 100.
                int progress = message.arg1;
                manager.notifier.updateProgress(progress);
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onProgress(pkg, progress);
                    }
                }
                break;

            // queue is empty
            case 6:
                // State 6 is the idle value that enqueue checks before starting a task directly;
                // clearNotification also empties the name list.
                manager.state = 6;
                manager.notifier.clearNotification();
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                    }
                }
                break;

            // download finished
            case 3:
                // This case does not call startNext; the queue advances only from codes 4, 8 and
                // 9.
                manager.state = 3;
                DownloadEvent target1 = (DownloadEvent) message.obj;
                // 显示完成通知
                manager.notifier.showComplete(target1.getStatus(), target1
                        .getName(), target1.getPath());
                manager.updateStatus
                        (target1.getPkg(), 3);
                // 去除批量通知名称
                if (manager.queue != null && manager.queue.size() > 0) {
                    manager.notifier.removeName(target1.getName());
                }

                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onSuccess(target1.getPkg());
                    }
                }
                break;

            // download failed
            case 4:
                manager.state = 4;
                DownloadEvent target2 = (DownloadEvent) message.obj;
                // DownloadRunnable puts the app id into pkg, so updateStatus and onFailure receive
                // the app id here.
                String pkg2 = target2.getPkg();
                manager.updateStatus(pkg2, 4);

                // Listeners hear onFailure even for tasks the user cancelled; only the failure
                // notification, id status + 305, is suppressed for ids in the skipped set.
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onFailure(pkg2);
                    }
                }

                // 用户手动停止下载 不通知
                if (manager.skipped == null || !manager.skipped.contains(pkg2))
                    manager.notifier.showFailure(target2.getStatus(), target2
                            .getName());
                // 继续下一个
                manager.startNext();
                break;

            // worker returned normally
            case 9:
                manager.state = 9;
                manager.startNext();
                break;

            // task was cancelled
            case 8:
                // Code 8 comes from startDownload when a queued task was already cancelled, or
                // from DownloadRunnable when the worker returns 2; either way the next task
                // starts.
                manager.state = 8;
                String pkg3 = (String) message.obj;
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onCancel(pkg3);
                    }
                }
                // 取消之后自动启动下一个
                manager.startNext();
                break;

            // cancel requested
            case 10:
                // Posted by cancelTask before the worker is told to stop, so listeners can get
                // onCancel here and again later from code 8.
                String cancelledPkg = (String) message.obj;
                if (manager.listeners != null && !manager.listeners.isEmpty()) {
                    for (Iterator it = manager.listeners.iterator();
                         it.hasNext(); ) {
                        DownloadListener object =
                                (DownloadListener) it.next();
                        if (object != null)
                            object.onCancel(cancelledPkg);
                    }
                }
                break;

            default:
                super.handleMessage(message);
        }
    }
}
