/*
 * Runs APK downloads one thread per url, relays their progress to listeners on the handler's
 * thread, and on completion or stop opens the package installer and starts the next url waiting in
 * mapUrlRefer. The path is downloading, then startDownload, then download, which runs a
 * DownloadTask on a new thread; its listener posts what-0 messages to UiHandler, which calls the
 * primary listener and every registered one. A finished or stopped download decrements the
 * app-wide count, broadcasts the change, and runs QuenceTask, which calls downloading again for
 * the next url. getNewInstance must be called first, on a thread with a Looper, because it sets
 * the static context, listener and FileService.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.solsalix.amsuite.widget.ComonApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MultiDownload {

	/**
	 * Held weakly; installAPK, the storage-failure toast and delDownloadCount all read the context
	 * through get().
	 */
	private static WeakReference<Context> mContextWeakRef;
	private int DOWNLOADlIMIT = 1;
	/**
	 * Set only by the first getNewInstance call; listeners passed to later calls are ignored
	 * because the instance already exists.
	 */
	private static DataRespone dataRespone;
	private static FileService fileService;
	boolean flag;
	private boolean isDelcount;
	/**
	 * Paths already given to the installer, so each finished file opens the installer at most once
	 * per process.
	 */
	private static List<String> listApkPath = new ArrayList<String>();
	private static volatile int count = 0;
	public synchronized int getCount() {
		return count;
	}

	public synchronized void setCount(int count) {
		MultiDownload.count = count;
	}
	
	/**
	 * Created by registerResponse; UiHandler walks this list on every progress message, so at
	 * least one listener must be registered before the first message arrives.
	 */
	private static List<DataRespone> responseList;
	private static volatile MultiDownload instance = null;
	private static Intent sendDownloadChange = new Intent("com.solsalix.amsuite.action.download.count");
	
	public List<String> listClicked = new ArrayList<String>();
	public List<FileDownloader> listLoader = new ArrayList<FileDownloader>();
	public Map<String, DownloadTask> mapTask = new HashMap<String, DownloadTask>();
	/**
	 * Keeps the first total size reported for each url, so later progress messages for that url
	 * report the same fileSize.
	 */
	private Map<String, Integer> mapIdFileSize = new HashMap<String, Integer>();
	/**
	 * Waiting downloads as url to referer; QuenceTask takes the first entry in HashMap iteration
	 * order, which is not insertion order, and locks the map while it reads.
	 */
	public Map<String, String> mapUrlRefer = Collections.synchronizedMap(new HashMap<String, String>());
	/**
	 * url to appId, read by QuenceTask when it restarts a waiting url.
	 */
	public volatile Map<String, String> mapUrlId = new HashMap<String, String>();

	private MultiDownload(Context context, DataRespone dataRespone) {
		mContextWeakRef = new WeakReference<Context>(context);
		MultiDownload.dataRespone = dataRespone;
		fileService = new FileService(context);
	}

	/**
	* 设置监听
	*/
	public void registerResponse(DataRespone response) {
		if (responseList == null) {
			responseList = new ArrayList<DataRespone>();
		}
		responseList.add(response);
	}

	/**
	 * Double-checked locking on a volatile field, so concurrent first calls build one instance;
	 * context and listener matter only on that first call.
	 */
	public static MultiDownload getNewInstance(Context context,
			DataRespone dataRespone) {
		if (instance == null) {
			synchronized (MultiDownload.class) {
				if (instance == null) {
					instance = new MultiDownload(context, dataRespone);
				}
			}
		}
		return instance;
	}

	public int getDOWNLOADlIMIT() {
		return DOWNLOADlIMIT;
	}

	public void setDOWNLOADlIMIT(int dOWNLOADlIMIT) {
		DOWNLOADlIMIT = dOWNLOADlIMIT;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	private static void installAPK(String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// Needed to start an activity from a context that may not be an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContextWeakRef.get().startActivity(intent);
	}

	Handler uiHandler = new UiHandler();

	/**
	 * Created with the default Handler constructor when the singleton is built, so messages run on
	 * that thread's Looper.
	 */
	private class UiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					DataRespone dataRespone = (DataRespone) msg.obj;
					if (dataRespone != null) {
						Bundle b = msg.getData();
						String url = b.getString("url");
						int fileSize = b.getInt("fileSize");
						int downloadSize = b.getInt("downloadSize");
						boolean isRunning = b.getBoolean("isRunning");
						System.out.println("handler fileSize:" + fileSize);
						dataRespone.getResultSize(url, fileSize, downloadSize, isRunning);
						// Completion test: for example fileSize 2048 and downloadSize 2048
						// installs the file, drops the url from the queue, lowers the count and
						// starts the next waiting url.
						if (fileSize == downloadSize) {
							if (!listApkPath.contains(fileService.getFilePath(url))) {
								listApkPath.add(fileService.getFilePath(url));
								installAPK(fileService.getFilePath(url));
							}
							mapUrlRefer.remove(url);
							delDownloadCount(true);
							executeDownload();
						}
						// A stop lowers the count only if the shared isDelcount flag is set, which
						// QuenceTask does before restarting a url; the flag is cleared after use.
						if (!isRunning) {
							mapUrlRefer.remove(url);
							delDownloadCount(isDelcount);
							executeDownload();
							isDelcount = false;
						}
						// Each registered listener gets the same values after the primary one.
						for (int i = 0; i < responseList.size(); i++) {
							responseList.get(i).getResultSize(url, fileSize,downloadSize, isRunning);
						}
					}
					break;
				default:
					break;
			}
	    }
	}

	/**
	 * 下载文件
	 */
	public void downloading(String url, String refer, String appId, final String appName, final String appVersion, final String appIcon, final String appPackageName) {
		// count is shared by all instances; the block locks this, as getCount and setCount do.
		synchronized (this) {
			count++;
		}
		startDownload(url, refer, appId, appName, appVersion, appIcon, appPackageName);
	}

	public void startDownload(String url, String refer, String appId,
			String appName, String appVersion, String appIcon,
			String appPackageName) {
		// Removed first so QuenceTask cannot start the same url a second time.
		mapUrlRefer.remove(url);
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File saveDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "AtSuite" + File.separator + "FileReceive");
			download(url, saveDir, refer, appId, appName, appVersion, appIcon,
					appPackageName);
		} else {
			// Posted so the failure toast is shown on the handler's thread, not the caller's.
			uiHandler.post(new Runnable() {
				public void run() {
					Toast.makeText(mContextWeakRef.get(), "download filed",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	private volatile DownloadTask task;
	/**
	 * Only signals the loader to stop; the task stays in mapTask so a later download call can
	 * resume it.
	 */
	public void stopDownload(String url) {
		task = mapTask.get(url);
		if(task!= null){
			task.exit();
		}
	}
	
	private void download(String path, File saveDir, String referer,
			String appId, String appName, String appVersion, String appIcon,
			String appPackageName) {

		// New url: a fresh task is stored and started; a known url reuses its task when that task
		// is idle.
		if (!mapTask.containsKey(path)) {
			task = new DownloadTask(path, saveDir, referer, appId, appName,
					appVersion, appIcon, appPackageName);
			mapTask.put(path, task);
			task.running.set(true);
			new Thread(task).start();
		} else {
			System.out.println("mapTask have exist");
			DownloadTask existing = mapTask.get(path);
			task = existing;
			// compareAndSet lets only one caller restart an idle task; a task still running and
			// not exiting is left alone.
			if (existing.running.compareAndSet(false, true)) {
				new Thread(existing).start();
			} else if (existing.loader != null && existing.loader.getExit()) {
				// A stopped task may still be winding down; a resume starts a new task for the url.
				task = new DownloadTask(path, saveDir, referer, appId, appName,
						appVersion, appIcon, appPackageName);
				mapTask.put(path, task);
				task.running.set(true);
				new Thread(task).start();
			}
		}
	}

	/**
	 * Each call starts a new thread running the shared qt runnable.
	 */
	public void executeDownload() {
		new Thread(qt).start();
	}

	QuenceTask qt = new QuenceTask();

	class QuenceTask implements Runnable {
		public void run() {
			String url = null;
			String rf = null;
			synchronized (mapUrlRefer) {
				// take the first queued download
				for (Map.Entry<String, String> entry : mapUrlRefer.entrySet()) {
					url = entry.getKey();
					rf = entry.getValue();
					break;
				}
				// Removed while the lock is still held, so two QuenceTask threads cannot pick the
				// same url.
				if (url != null) {
					mapUrlRefer.remove(url);
				}
			}
			if (url != null) {
				isDelcount =true;
				downloading(
						url,
						rf,
						mapUrlId.get(url),
						fileService.getAppName(url),
						fileService.getAppVersion(url),
						fileService.getAppIcon(url),
						fileService.getAppPackageName(url));
			} else {
				// Nothing waiting: the flag is cleared.
				setFlag(false);
			}
		}
	}

	/**
	 * Lowers the download count kept by ComonApplication and broadcasts the count-change action so
	 * listeners can refresh.
	 */
	private void delDownloadCount(boolean isDelcount) {
		if (isDelcount) {			
			ComonApplication.getInstance().setDownloadCount(ComonApplication.getInstance().getDownloadCount() - 1);
			mContextWeakRef.get().sendBroadcast(sendDownloadChange);
		}
	}
	
	private final class DownloadTask implements Runnable {
		String url;
		File saveDir;
		volatile FileDownloader loader;
		String referer;
		String appId;
		String appName;
		String appVersion;
		String appIcon;
		String appPackageName;
		int fileSize;
		/**
		 * True from the moment the task is scheduled until run ends; download reads it to decide
		 * whether to restart this task.
		 */
		final AtomicBoolean running = new AtomicBoolean();
		

		public DownloadTask(String path, File saveDir, String referer,
				String appId, String appName, String appVersion,
				String appIcon, String appPackageName) {

			this.url = path;
			this.saveDir = saveDir;
			this.referer = referer;
			this.appId = appId;
			this.appName = appName;
			this.appVersion = appVersion;
			this.appIcon = appIcon;
			this.appPackageName = appPackageName;
		}

		/**
		 * Does nothing until run has created the loader.
		 */
		public void exit() {
			if (loader != null) {
				System.out.println("===stop===");
				loader.exit();
			}
		}

		public void run() {
			try {
				loader = new FileDownloader(mContextWeakRef.get(), url, saveDir, referer, 1, appId, appName, appVersion, appIcon, appPackageName);
				fileSize = loader.getFileSize();
				System.out.println("loader' path &&fileSize:" + url + "," + fileSize);
				try {
					loader.download(new DownloadProgressListener() {
						public void onDownloadSize(int size, boolean isRunning) {
							Message msg = new Message();
							msg.what = 0;
							Bundle b = new Bundle();
							// The first callback stores the size; later callbacks read it back
							// into fileSize.
							if (!mapIdFileSize.containsKey(url)) {
								mapIdFileSize.put(url, fileSize);
							} else {
								fileSize = mapIdFileSize.get(url);
							}
							b.putInt("fileSize",  fileSize);
							b.putString("url", url);
							b.putInt("downloadSize", size);
							b.putBoolean("isRunning", isRunning);
							msg.setData(b);
							// The handler ignores the message when this listener is null.
							msg.obj = dataRespone;
							uiHandler.sendMessage(msg);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} finally {
				// Cleared in finally, so the url can be restarted even if FileDownloader throws.
				running.set(false);
			}
		}
	}

	public interface DataRespone {
		public abstract void getResultSize(String url, int fileSize, int downloadSize, boolean isRunning);
	}
}
