/*
 * Integer codes shared by the download engine and its notifications.
 */
package com.solsalix.amsuite.download;

// 下载状态
public class DownLoadConstant {
	/**
	 * These codes serve three roles: Handler message what values, the engine's status field, and
	 * the per-package status map values.
	 */
	public static class DStatus {
		public static final int STATUS_DOWNLOAD_BEGIN = 1; // 开始下载
		public static final int STATUS_DOWNLOADING = 2; // 下载中
		public static final int STATUS_DOWNLOAD_END = 3; // 下载完成
		public static final int STATUS_DOWNLOAD_ERROR = 4; // 下载出错
		public static final int STATUS_UPDATE_PROGRESS = 5; // 更新下载进度
		public static final int STATUS_DOWNLOAD_OVER = 6; // 下载完毕
		public static final int STATUS_DOWNLOAD_WATTING = 7; // 等待下载
		public static final int STATUS_DOWNLOAD_CANCELED = 8; // 取消下载
		public static final int STATUS_DOWNLOAD_RESULT_OK = 9; // 这次执行下载流程ok
	}
	
	/**
	 * DownloadRunnable treats any result other than RESULT_OK or RESULT_CANCELED as an error.
	 */
	public static class DResult {
		public static final int RESULT_OK = 0;
		public static final int RESULT_ERROR = 1;
		public static final int RESULT_CANCELED = 2;
	}
}
