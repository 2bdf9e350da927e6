/*
 * Carries a task's result from DownloadRunnable to DownloadHandler inside Message.obj. On failure,
 * pkg holds the app id, status holds the numeric task id that the notifier offsets to build
 * notification ids, and name is the title shown.
 */
package com.solsalix.amsuite.download;

/** 下载事件：包含下载状态、当前显示名称、包名、安装路径 */
public final class DownloadEvent {
    private String pkg, path, name;
    private int status;

    public final String getPkg() {
        return pkg;
    }

    public final void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final int getStatus() {
        return status;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
