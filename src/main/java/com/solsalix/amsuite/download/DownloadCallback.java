/*
 * Listener that DownloadEngine calls from its Handler for each download event and when the queue
 * empties.
 */
package com.solsalix.amsuite.download;

public interface DownloadCallback {
	public void downloadBegin(String appid);
	public void downloading(String appid,int progress);
	public void downloadEnd(String appid,String path);
	public void downloadError(String appid);
	public void downloadCanceled(String appid);
	public void downloadAllOver();
}
