/*
 * Holds one download task's app details, source URL, save path, referer and size as it moves
 * through DownloadManager. enqueue records it in DownloadDao, puts it in the queue and stores the
 * row id through setId. Later, startNext or enqueue polls it and hands its fields to
 * startDownload. Instances are plain mutable holders with no validation.
 */
package com.solsalix.amsuite.download;

/**
 * 下载应用实体
 * 
 */
public final class DownloadAppInfo {
    /**
     * Identity used by DownloadDao.hasDownload, by the skipped set in DownloadManager and by the
     * cancel messages.
     */
    private String appId;
    private String appIcon;
    private String appName;
    private String version;
    /**
     * Package name; DownloadManager uses it as the statusMap key.
     */
    private String pkg;
    private String url;
    private long downloadedSize;
    private String path;
    private String referer;
    private long size;

    /**
     * Row id from DownloadDao, set by enqueue; it is narrowed to int for startDownload and for the
     * failure (305 + id) and completion (50 + id) notification ids.
     */
    private long id;

    public DownloadAppInfo() {
        this.downloadedSize = 0L;
    }

    public final String getAppId() {
        return appId;
    }

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppIcon() {
        return appIcon;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public final String getAppName() {
        return appName;
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getReferer() {
        return referer;
    }

    public final void setReferer(String referer) {
        this.referer = referer;
    }

    public final long getSize() {
        return size;
    }

    public final void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public final String getPkg() {
        return pkg;
    }

    public final long getId() {
        return id;
    }

    @Override
    public final String toString() {
        return "DownloadAppInfo [appid=" + appId + ", appicon=" + appIcon
                + ", appName=" + appName + ", version=" + version + ", pkg="
                + pkg + ", status=" + 0 + ", url=" + url + ", downSize="
                + downloadedSize + ", path=" + path + ", referer=" + referer
                + ", progress=" + 0 + ", size=" + size + "]";
    }
}
