/*
 * A mutable carrier for one download in the old engine's messages: task id, app id, name, package
 * and file path, with no checks.
 */
package com.solsalix.amsuite.download;

/** 旧下载引擎的消息数据：任务id、应用id、名称、包名、文件路径 */
public final class BundleData {

    /**
     * The task id; it is 0 until setId is called.
     */
    private int id;
    private String appid, name, path, pkg;

    public final int getId() {
        return id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getAppid() {
        return appid;
    }

    public final void setAppid(String appid) {
        this.appid = appid;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final String getPkg() {
        return pkg;
    }

    public final void setPkg(String pkg) {
        this.pkg = pkg;
    }
}
