/*
 * One worker of a ranged multi-thread download. Each thread owns a block of the file, numbered by
 * threadId from 1, and requests only the part of that block not yet downloaded, using an HTTP
 * Range header. It writes that part at the matching offset in the shared save file. After every
 * read it reports the thread's total through FileDownloader.update and the new bytes through
 * append, and it stops early once getExit is true. On any exception downLength becomes -1 and
 * setStatus(false) is called. isFinish and getDownLength let the owner inspect the outcome.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.util.Log;

import com.solsalix.amsuite.util.FileUtil;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载线程
 *
 */
public class DownloadThread extends Thread {
	
	private static final String TAG = "DownloadThread";
	private File saveFile;
	private URL downUrl;
	private int block;
	/*下载了多少*/
	private int downLength;
	private int threadId = -1;
	private boolean finish = false;
	private volatile FileDownloader downloader;
	private String referer = "";
	public DownloadThread(FileDownloader downloader, URL downUrl, File saveFile, int block, int downLength, int threadId, String referer) {
		this.downUrl = downUrl;
		this.saveFile = saveFile;
		this.referer = referer;
		this.block = block;
		this.downloader = downloader;
		this.threadId = threadId;
		this.downLength = downLength;
	}

	@Override
	public void run() {
		// A thread whose block is already complete does nothing and leaves finish false.
		if(downLength < block) {// 未下载完成
			HttpURLConnection http = null;
			InputStream inStream = null;
			RandomAccessFile threadfile = null;
			try {
				// 本线程的块从 block * (threadId - 1) 开始，已下载的 downLength 字节跳过
				int startPos = block * (threadId - 1) + downLength;
				// Inclusive end, as Range expects: with block 1000, threadId 2 and downLength 300
				// the request is bytes=1300-1999.
				int endPos = block * threadId - 1;
				http = (HttpURLConnection) downUrl.openConnection();
				http.setConnectTimeout(5 * 1000);
				http.setRequestProperty("Referer", referer);
				http.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
				System.out.println("code" + http.getResponseCode());
				
				
				System.out.println("downloadThread ouside downurl&&downloader.getExit " + downUrl  + "," + downloader.getExit() +",block:"+block+",referer:"+referer);
				inStream = http.getInputStream();
				byte[] buffer = new byte[1024 * 10];
				int offset;
				// "rwd" writes file content synchronously to storage, so bytes reported through
				// update are already on disk.
				threadfile = new RandomAccessFile(this.saveFile, "rwd");
				threadfile.seek(startPos);
				while (!downloader.getExit() && (offset = inStream.read(buffer)) != -1) {
					threadfile.write(buffer, 0, offset);
					downloader.setStatus(true);
					downLength += offset;
					downloader.update(this.threadId, downLength);
					downloader.append(offset);
				}
				threadfile.close();
				inStream.close();
				print("Thread " + this.threadId + " download finish");
				// Set also when the loop ended because getExit turned true, not only at end of
				// stream.
				this.finish = true;
			} catch (Exception e) {
				this.downLength = -1;
				
				
				e.printStackTrace();
				System.out.println("666666666666666666666666666666");
				downloader.setStatus(false);
				
				print("Thread " + this.threadId + ":" + e);
			} finally {
				FileUtil.closeQuietly(threadfile);
				FileUtil.closeQuietly(inStream);
				if (http != null) {
					http.disconnect();
				}
			}
		}
	}
	private static void print(String msg) {
		Log.i(TAG, msg);
	}

	public boolean isFinish() {
		return finish;
	}
	public int getDownLength() {
		return downLength;
	}

}
