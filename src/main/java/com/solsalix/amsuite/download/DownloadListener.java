/*
 * Callbacks DownloadHandler invokes on its own thread, each given the task's id string.
 */
package com.solsalix.amsuite.download;

/**
 * 下载监听器
 * 
 */
public interface DownloadListener {
    public void onProgress(String Id, int szie);
    public void onStart(String appId);
    public void onSuccess(String appId);
    public void onFailure(String appId);
    public void onCancel(String appId);
}
