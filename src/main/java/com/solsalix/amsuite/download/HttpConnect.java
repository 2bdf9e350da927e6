/*
 * Downloads one app package over HTTP into a fixed external-storage folder, or into the app's
 * private files when external storage is not mounted. Along the way it sends start, progress and
 * completion messages to a Handler and records URL, size, progress, status and final path through
 * SqlService. startDownLoad checks DownloadEngine for a cancel, asks DownloadUrlRequest for the
 * appid's URL and referer, then hands off to connect, which streams the body to disk. Both return
 * 0 when done, 1 on failure or missing URL, and 2 when canceled.
 */
package com.solsalix.amsuite.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.multhreaddownload.ComonConstant;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.net.DownloadUrlRequest;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnect {

	/**
	 * Message.what codes sent to the Handler: start carries a BundleData, progress carries the
	 * appid with the percentage in arg1, and complete carries a BundleData that includes the saved
	 * file path.
	 */
	private static final int MESSAGE_DOWN_START = 1;
	private static final int MESSAGE_DOWN_COMPLETE = 3;
	private static final int MESSAGE_DOWN_PROGRESS = 5;

	private Handler mHandler;
	private Context mContext;
	private SqlService mSqlService;
	private DownloadEngine mDownEngine;
	
	public HttpConnect(Context context, SqlService sql, DownloadEngine engine) {
		// Keeps the application context, not the caller's, because it is used later for the URL
		// request and for private file output.
		this.mContext = context.getApplicationContext();
		mSqlService = sql;
		mDownEngine = engine;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	/**
	 * Returns 2 if already canceled, 1 if no URL bean or an empty URL comes back, otherwise
	 * connect's result; the start message goes out before the lookup, so it is sent even when the
	 * lookup then fails.
	 */
	public int startDownLoad(int id, String appid, String appName, String pkg) {
		int result = 1;
		if (mDownEngine.isCanceled(appid)) {
			result = 2;// 取消下载
		} else {
			if (mHandler != null) {
				BundleData bdata = new BundleData();
				bdata.setName(appName);
				bdata.setAppid(appid);
				bdata.setPkg(pkg);
				Message msg = new Message();
				msg.what = MESSAGE_DOWN_START;
				msg.obj = bdata;
				mHandler.sendMessage(msg);
			}

			AppListBean aListBean = getRefererInfo(appid);
			if (aListBean != null) {
				String url = aListBean.getUrl();
				String refer = aListBean.getRefer();
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.xiaobao("DownloadEngine url:"+url+",referfer:"+refer);
				}
				
				if (url != null && url.length() > 0) {
					result = connect(id, appid, url, refer, appName, pkg);
				}
			} 
		}

		return result; // 获取失败的
	}

	private AppListBean getRefererInfo(String appid){
		DownloadUrlRequest dlr = new DownloadUrlRequest(mContext);
		return dlr.getDownloadUrl(appid);
	}
	/**
	 * Steps run in a fixed order: open the connection, record URL and size, open the output file,
	 * set status 2, then copy chunks while checking for a cancel before each write.
	 */
	private int connect(int id, String appid, String durl, String referer,
			String appName, String pkg) {
		int result = 1;
		HttpURLConnection urlConn = null;
		BufferedInputStream inputStream = null;
		FileOutputStream fileOutputStream = null;// 保存文件
		BufferedOutputStream bufferedOutPutStream = null;

		try {
			urlConn = (HttpURLConnection) new URL(durl)
					.openConnection();
			urlConn.setRequestProperty("Referer", referer);
			urlConn.setConnectTimeout(1000 * 15); // 15秒
			urlConn.setReadTimeout(1000 * 8 * 60); // 8分钟

			inputStream = new BufferedInputStream(
					urlConn.getInputStream()); // 读取二进制值

			// getContentLength gives -1 when the server sends no length; progress then stays 0 for
			// the whole copy.
			int fileSize = -1;
			if (durl != null) {
				fileSize = urlConn.getContentLength(); // 文件长度
			}
			updateDb(appid, durl, referer, fileSize);

			boolean isSDCard = false;
			// "mounted" is the value of Environment.MEDIA_MOUNTED.
			if (Environment.getExternalStorageState().equals("mounted")) {
				isSDCard = true;
				File dir = new File(ComonConstant.DOWNLOAD_PATH); // 存放APK的路径,保存到SDcard
				if (!dir.exists()) {
					dir.mkdirs();
				}
				File file = new File(dir, appName);
				// Rejects an appName containing ".." or separators that would resolve outside the
				// download folder.
				if (!isInsideDir(dir, file)) {
					throw new IOException("invalid file name: " + appName);
				}
				fileOutputStream = new FileOutputStream(file); // 要输出的文件

			} else {
				// openFileOutput throws for a name containing a path separator; that lands in the
				// generic catch and gives result 1.
				fileOutputStream = mContext.openFileOutput(appName,
						Context.MODE_WORLD_READABLE);// 默认路径
			}
			updateDbStatus(appid, 2);

			bufferedOutPutStream = new BufferedOutputStream(
					fileOutputStream); // 二进制写文件
			byte[] buf = new byte[3 * 1024]; // 缓冲器大小

			int readByte = 0;
			int totallyReaded = 0;
			int preProgress = -1;
			int smartProgress = 0;
			boolean isCanceled = false;

			if (AmSuiteLog.DEBUG) {
				AmSuiteLog.xiaobao("DownloadEngine================connect===appid:"+appid);
			}
			while ((readByte = inputStream.read(buf)) != -1) {
				// A cancel stops before writing the chunk, so a partial file is left behind and 2
				// is returned.
				if (mDownEngine.isCanceled(appid)) {
					isCanceled = true;
					break;
				}
				bufferedOutPutStream.write(buf, 0, readByte); // 将缓冲的字节数组中指定长度的内容写入到file中
				totallyReaded += readByte; // 累计读取数量
				// Multiplies as long because totallyReaded * 100 overflows int above 21,474,836
				// bytes; e.g. 5,000,000 of 20,000,000 bytes gives 25.
				int currentProgress = fileSize > 0 ? (int) ((totallyReaded * 100L) / fileSize) : 0;
				
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.xiaobao("downFileSize:" + totallyReaded + ",fileSize:"+fileSize + ",progress:" + currentProgress);
				}
				
				currentProgress = Math.abs(currentProgress);
				// Throttles reports: rises are summed in smartProgress and reported once the sum
				// passes 4, or on every rise below 3% or above 95%. Trace: after a report at 2,
				// steps 3 to 6 add up to 4, and 7 reaches 5 and reports. preProgress starts at -1,
				// so the first chunk always reports.
				if (preProgress < currentProgress) {
					int dis = currentProgress - preProgress;
					smartProgress += dis;
					if (smartProgress > 4 || currentProgress > 95
							|| currentProgress < 3) {// 增量控制更新
						if(AmSuiteLog.DEBUG){
							AmSuiteLog.xiaobao("DownloadEngine =appid:"+appid+"=====progress:"+currentProgress);
						}
						
						updateDb(appid, totallyReaded, currentProgress);
						if (mHandler != null) {
							Message msg = new Message();
							msg.what = MESSAGE_DOWN_PROGRESS;
							msg.obj = appid;
							msg.arg1 = currentProgress;
							mHandler.sendMessage(msg);
						}
						smartProgress = 0;
					}
				}
				preProgress = currentProgress;
			}

			bufferedOutPutStream.flush(); // 刷新缓冲的输出流
			inputStream.close();
			fileOutputStream.close();
			bufferedOutPutStream.close();
			urlConn.disconnect();// 断开连接

			if (isCanceled) {
				result = 2;
			} else {
				result = 0;
				String filepath;
				// Rebuilds the same location the stream was written to, so the stored path and the
				// message match the file.
				if (isSDCard) {
					filepath = ComonConstant.DOWNLOAD_PATH + File.separator
							+ appName;
				} else {
					filepath = mContext.getFilesDir().getAbsolutePath() + "/"
							+ appName;
				}
				updateDb(appid, filepath);

				BundleData bd = new BundleData();
				bd.setAppid(appid);
				bd.setPath(filepath);
				bd.setId(id);
				bd.setPkg(pkg);
				bd.setName(appName);
				Message msg = new Message();
				msg.obj = bd;
				msg.what = MESSAGE_DOWN_COMPLETE;
				mHandler.sendMessage(msg);

			}

		} catch (MalformedURLException e) {
			result = 1;
			e.printStackTrace();
		} catch (IOException e) {
			result = 1;
			e.printStackTrace();
		} catch (Exception e) {
			result = 1;
			e.printStackTrace();
		} finally {
			FileUtil.closeQuietly(bufferedOutPutStream);
			FileUtil.closeQuietly(fileOutputStream);
			FileUtil.closeQuietly(inputStream);
			if (urlConn != null) {
				urlConn.disconnect();
			}
		}

		return result;
	}
	/**
	 * Compares canonical paths with a trailing separator so a sibling such as "downloadPath2/x" is
	 * not taken as inside "downloadPath".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * These overloads each forward one update straight to SqlService for the given appid.
	 */
	private void updateDb(String appid, String durl, String referer,long fileSize) {
		mSqlService.updateDownloadUrlandSize(appid, durl, referer, fileSize);
	}

	private void updateDb(String appid, long downloadsize, int progress) {
		mSqlService.updateDownloadSize(appid, downloadsize, progress);
	}

	private void updateDb(String appid, String path) {
		mSqlService.updateDownloadInfo(appid, path);
	}

	private void updateDbStatus(String appid, int status) {
		mSqlService.updateDownloadInfo(appid, status);
	}

}
