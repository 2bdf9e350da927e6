/*
 * Runs one task on its own thread: it creates the shared worker on first use, blocks on its
 * startDownload and maps the result to a handler message. A result of 0 posts code 9, 2 posts code
 * 8 with the app id, and any other value posts code 4 with a DownloadEvent. Each of these codes
 * makes DownloadHandler call startNext.
 */
package com.solsalix.amsuite.download;

import android.os.Message;

final class DownloadRunnable implements Runnable {
    private DownloadManager manager;
    private String appId, appName, pkg, referer, url, path;
    private long size;
    private int id;

    public DownloadRunnable(DownloadManager manager, int id, String appId,
                            String appName, String pkg, String referer, String url,
                            String path, long size) {
        this.manager = manager;
        this.id = id;
        this.appId = appId;
        this.appName = appName;
        this.pkg = pkg;
        this.referer = referer;
        this.url = url;
        this.path = path;
        this.size = size;
    }

    @Override
    public final void run() {
        // The worker is created once, here on a download thread, and reused for later tasks.
        if (manager.worker == null) {
            manager.worker = new DownloadWorker(manager.context, manager.store,
                    manager);
            manager.worker.setHandler(manager.handler);
        }

        int result = manager.worker.startDownload(id, appId, appName, pkg,
                referer, url, path, size);

        if (result == 0) {
            Message message0 = new Message();
            message0.obj = appId;
            message0.what = 9;
            manager.handler.sendMessage(message0);
        } else if (result == 2) {
            Message message1 = new Message();
            message1.obj = appId;
            message1.what = 8;
            manager.handler.sendMessage(message1);
        } else {
            DownloadEvent event = new DownloadEvent();
            // pkg gets the app id and status gets the task id, which the failure notice offsets by
            // 305; path stays null.
            event.setPkg(appId);
            event.setStatus(id);
            event.setName(appName);

            Message message2 = new Message();
            message2.obj = event;
            message2.what = 4;
            manager.handler.sendMessage(message2);
        }
    }
}
