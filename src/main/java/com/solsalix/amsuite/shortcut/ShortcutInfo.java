/*
 * One shortcut entry built on ShortcutBase: a level-0 item carrying an icon, a sort status, its
 * package name, app store strings, a download status and the folder it sits in.
 * ShortcutList.addSorted orders these through ShortcutComparator by status, with level-7 entries
 * counted as 0. It holds no logic beyond accessors and a toString that skips unset references.
 */
package com.solsalix.amsuite.shortcut;

import android.graphics.drawable.Drawable;

/**
 * 快捷方式实体
 * 
 */
public final class ShortcutInfo extends ShortcutBase {
    private Drawable icon;
    /**
     * Sort key for ShortcutComparator; ignored for level-7 entries.
     */
    private int status;
    private String packageName;

    private String appDownloadUrl;
    private String appIcon;
    private String appDesc;
    /**
     * Size is kept as text, not a number.
     */
    private String appSize;
    private String appId;
    private String appUpper;
    private String appVersion;
    /**
     * -1 until setAppDownloadStatus is called.
     */
    private int appDownloadStatus = -1;

    private String folderName;
    /**
     * 0 until setFolderId is called.
     */
    private long folderId;

    public ShortcutInfo() {
        // Level 0 marks a single entry, as against 1 for ShortcutList.
        setLevel(0);
    }

    public final void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public final void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final void setAppDownloadStatus(int appDownloadStatus) {
        this.appDownloadStatus = appDownloadStatus;
    }

    public final void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public final String getFolderName() {
        return folderName;
    }

    public final void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final String getAppIcon() {
        return appIcon;
    }

    public final void setAppUpper(String appUpper) {
        this.appUpper = appUpper;
    }

    public final String getAppDesc() {
        return appDesc;
    }

    public final void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public final String getAppSize() {
        return appSize;
    }

    public final void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    /**
     * Returns appDownloadUrl, the field set by setAppDownloadUrl.
     */
    public final String getDownloadUrl() {
        return appDownloadUrl;
    }

    public final String getAppId() {
        return appId;
    }

    public final String getAppUpper() {
        return appUpper;
    }

    public final String getAppVersion() {
        return appVersion;
    }

    public final int getStatus() {
        return status;
    }

    public final int getAppDownloadStatus() {
        return appDownloadStatus;
    }

    public final long getFolderId() {
        return folderId;
    }

    @Override
    public final String toString() {
        // Null references are skipped, while status, appdstatus and folderId always print. With
        // only packageName "a" set, the result is "ShortcutInfo [pakage=a, status=0,
        // appdstatus=-1, folderId=0]". Inherited id and label are not shown.
        StringBuilder builder = new StringBuilder("ShortcutInfo [");
        if (packageName != null) {
            builder.append("pakage=").append(packageName).append(", ");
        }
        if (icon != null) {
            builder.append("icon=").append(icon).append(", ");
        }
        builder.append("status=").append(status).append(", ");
        if (appDownloadUrl != null) {
            builder.append("appdurl=").append(appDownloadUrl).append(", ");
        }
        if (appIcon != null) {
            builder.append("appIcon=").append(appIcon).append(", ");
        }
        if (appDesc != null) {
            builder.append("appDesc=").append(appDesc).append(", ");
        }
        if (appSize != null) {
            builder.append("appSize=").append(appSize).append(", ");
        }
        if (appId != null) {
            builder.append("appid=").append(appId).append(", ");
        }
        if (appUpper != null) {
            builder.append("appuper=").append(appUpper).append(", ");
        }
        if (appVersion != null) {
            builder.append("appver=").append(appVersion).append(", ");
        }
        builder.append("appdstatus=").append(appDownloadStatus).append(", ");
        if (folderName != null) {
            builder.append("folderName=").append(folderName).append(", ");
        }
        builder.append("folderId=").append(folderId).append("]");
        return builder.toString();
    }
}
