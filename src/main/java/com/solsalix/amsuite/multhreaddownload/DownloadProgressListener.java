package com.solsalix.amsuite.multhreaddownload;

public interface DownloadProgressListener {
	/**
	 * @param size 已下载的大小
	 * @param completed true|false 完成下载|没有完成下载
	 */
	public void onDownloadSize(int size,boolean completed);
}
