package com.solsalix.amsuite.shortcut;

import java.io.Serializable;

/**
 * 的Shortucts的隶属于类别
 *
 */
public final class HomeCategory implements Serializable {
    /**
     * Serializable; only these three strings are stored, and any of them may be null.
     */
    private String name;
    private String pkg;
    private String downloadUrl;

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
        // Only name and pkg come from fields; every other key prints a fixed 0 or null, and durl
        // never reflects downloadUrl.
        return "HomeCategory [id=" + 0 + ", name=" + name + ", type=" + 0
                + ", pkg=" + pkg + ", fid=" + 0 + ", appcount=" + 0
                + ", utype=" + 0 + ", flevel=" + 0 + ", status=" + 0
                + ", enable=" + 0 + ", durl=" + null + ", position="
                + 0 + "]";
    }
}
