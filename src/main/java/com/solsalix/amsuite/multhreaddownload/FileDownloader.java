/*
 * Downloads one URL into a file with several threads at once and can resume from saved progress.
 * The constructor asks the server for the length, restores or creates per-thread positions in
 * FileService, and works out each thread's block size. download() presizes the file, starts one
 * DownloadThread per slot and polls them. Threads report back through update() for the saved
 * position and append() for bytes added; both are synchronized because worker threads call them.
 * The data map is keyed by thread id 1..threadNum, and the volatile status and exit flags let any
 * thread stop the polling loop.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 多线程文件下载器：把文件分成 threadNum 块，由 DownloadThread 各下一块，进度记在 FileService（fileDownLog）。
 */
public class FileDownloader {

	private final FileService fileService;
	private final String downloadUrl;
	private final String referer;
	private final File saveFile;
	private final DownloadThread[] threads;
	/* 每条线程已下载的长度 */
	private final Map<Integer, Integer> data = new HashMap<Integer, Integer>();
	private int fileSize;
	private int downloadSize;
	private int block;
	private volatile boolean exit;
	/* 线程读到数据为 true，出错为 false */
	private volatile boolean status = true;

	public FileDownloader(Context context, String downloadUrl, File saveDir, String referer, int threadNum,
			String appId, String appName, String appVersion, String appIcon, String appPackageName) {
		this.fileService = new FileService(context);
		this.downloadUrl = downloadUrl;
		this.referer = referer;
		this.threads = new DownloadThread[threadNum];
		// The file takes the last URL path segment as its name; for a URL ending in "/" that
		// segment is empty, so appPackageName plus ".apk" is used.
		String name = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1);
		this.saveFile = new File(saveDir, name.length() > 0 ? name : appPackageName + ".apk");
		try {
			saveDir.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestProperty("Referer", referer);
			// getContentLength gives -1 when the server sends no length, and download() then stops
			// at once.
			fileSize = conn.getContentLength();
			conn.disconnect();
			Map<Integer, Integer> logData = fileService.getData(downloadUrl);
			// Saved progress is reused only when it has exactly one entry per thread; otherwise
			// every thread restarts at 0 and a fresh record is saved.
			if (logData.size() == threadNum) {
				data.putAll(logData);
				for (int length : logData.values()) {
					downloadSize += length;
				}
			} else {
				for (int i = 0; i < threadNum; i++) {
					data.put(i + 1, 0);
				}
				fileService.save(downloadUrl, data, saveFile.getAbsolutePath(), fileSize, appId, appName,
						appVersion, appIcon, referer, appPackageName);
			}
			// Ceiling division so the blocks cover the whole file: 10 bytes over 3 threads gives
			// blocks of 4.
			block = (fileSize + threadNum - 1) / threadNum;
		} catch (Exception e) {
			// A failure here leaves status false, which download() reads as an error.
			status = false;
			e.printStackTrace();
		}
	}

	public int getFileSize() {
		return fileSize;
	}

	public boolean getExit() {
		return exit;
	}

	public void exit() {
		exit = true;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/** 记下线程 threadId 已下载的长度 */
	public synchronized void update(int threadId, int pos) {
		// Also written to FileService, which the constructor reads back by URL to resume.
		data.put(threadId, pos);
		fileService.update(downloadUrl, threadId, pos);
	}

	/** 累计已下载的长度 */
	public synchronized void append(int size) {
		downloadSize += size;
	}

	/**
	 * 开始下载，每 900 毫秒把已下载的长度交给 listener，直到下完、出错或 exit()。
	 * @return 已下载的长度
	 */
	public int download(DownloadProgressListener listener) throws Exception {
		// With no known length, progress is reported once as not running and no threads start.
		if (fileSize <= 0) {
			listener.onDownloadSize(downloadSize, false);
			return downloadSize;
		}
		RandomAccessFile file = new RandomAccessFile(saveFile, "rw");
		// Presized so each thread can write its own block at its own offset.
		file.setLength(fileSize);
		file.close();
		URL url = new URL(downloadUrl);
		for (int i = 0; i < threads.length; i++) {
			// Each thread gets its id and the length it had already saved in data.
			threads[i] = new DownloadThread(this, url, saveFile, block, data.get(i + 1), i + 1, referer);
			threads[i].setPriority(Thread.MAX_PRIORITY);
			threads[i].start();
		}
		boolean notFinish = true;
		while (notFinish && status && !exit) {
			// Polls every 900 ms until every thread is finished, status turns false or exit() is
			// called; each pass reports the total and whether the download is still running.
			Thread.sleep(900);
			notFinish = false;
			for (DownloadThread thread : threads) {
				if (!thread.isFinish()) {
					notFinish = true;
				}
			}
			listener.onDownloadSize(downloadSize, status && !exit);
		}
		return downloadSize;
	}
}
