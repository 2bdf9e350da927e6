/*
 * Plain serializable holder for one row's id, name, type, package, parent id, download URL and app
 * store strings, plus a transient icon; it has no logic beyond accessors and toString.
 */
package com.solsalix.amsuite.shortcut;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * 的Shortucts的隶属于类别
 *
 */
public final class HomeCategory implements Serializable {
    /**
     * Serializable; one homecate row. The icon drawable is not serialized.
     */
    private long id;
    private String name;
    private int type;
    private String pkg;
    /**
     * Starts at -1, so an instance never given a parent through setFid reports -1.
     */
    private long fid = -1;
    private int appcount;
    private int utype;
    private int flevel;
    private int status;
    private int enable;
    private String downloadUrl;
    private int position;
    private String fname;
    private String appid;
    /**
     * Size is kept as text, not a number.
     */
    private String appSize;
    private String appIcon;
    private String appDesc;
    private String appuper;
    /**
     * After deserialization this is null, and the icon must be set again.
     */
    private transient Drawable imgDrawable;

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final int getType() {
        return type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final long getFid() {
        return fid;
    }

    public final void setFid(long fid) {
        this.fid = fid;
    }

    public final int getUtype() {
        return utype;
    }

    public final int getStatus() {
        return status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getEnable() {
        return enable;
    }

    /**
     * Same field as setDownloadUrl; either setter replaces the other's value.
     */
    public final void setDurl(String durl) {
        this.downloadUrl = durl;
    }

    public final String getFname() {
        return fname;
    }

    public final void setFname(String fname) {
        this.fname = fname;
    }

    public final String getAppid() {
        return appid;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final String getAppSize() {
        return appSize;
    }

    public final void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public final String getAppIcon() {
        return appIcon;
    }

    public final void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public final String getAppDesc() {
        return appDesc;
    }

    public final void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public final String getAppuper() {
        return appuper;
    }

    public final void setAppuper(String appuper) {
        this.appuper = appuper;
    }

    public final Drawable getImgDrawable() {
        return imgDrawable;
    }

    public final void setImgDrawable(Drawable imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPkg() {
        return pkg;
    }

    public final void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public final String toString() {
        // Lists only the row fields from id to position; fname, appid and the app strings are left
        // out.
        return "HomeCategory [id=" + id + ", name=" + name + ", type=" + type
                + ", pkg=" + pkg + ", fid=" + fid + ", appcount=" + appcount
                + ", utype=" + utype + ", flevel=" + flevel + ", status=" + status
                + ", enable=" + enable + ", durl=" + downloadUrl + ", position="
                + position + "]";
    }
}
