/*
 * Frees memory and app cache in the background and reports each stage to a callback on the
 * handler's thread. startAsyncOptimize runs OptimizeRunnable on a new thread. That thread posts a
 * begin message, waits a second, kills background processes between two available-memory readings,
 * and posts the memory result. It then uses reflection on PackageManager methods outside the
 * public API to ask for the cache size of every non-system package except this app. A shared stats
 * observer sums the replies and, on the last one, calls clearCach; its completion posts the cache
 * total, and an end message follows two seconds later.
 */
package com.solsalix.amsuite.data.loader;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;

import com.solsalix.amsuite.util.AmSuiteLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class OptimizeEngine {

	/**
	 * Held weakly so the engine does not keep the context alive; methods that need it do nothing,
	 * or return a default, once it has been collected.
	 */
	private WeakReference<Context> mContextWeakRef;
	/**
	 * Created in the constructor, so it posts to the Looper of the thread that builds the engine;
	 * that thread must have a Looper, and every IOptimizeRespone callback runs there.
	 */
	private OptiHandler mHandler;
	/**
	 * Number of packages whose size was requested in the current pass; written by the worker
	 * thread, then read and reset to 0 by the stats observer to detect the last reply.
	 */
	private int mPkgCount = 0;
	/**
	 * One observer shared by all size lookups, so its running total and counter span the whole
	 * pass; created lazily on the first lookup.
	 */
	private IPkgCacheObserver mPkgCacheObserver;

	public OptimizeEngine(Context context) {
		mContextWeakRef = new WeakReference<Context>(context);
		mHandler = new OptiHandler();
	}

	/**
	 * Returns at once and starts a new thread per call; callbacks arrive later through mHandler
	 * with type 2, then 0, then 1 and 3 once cache handling completes.
	 */
	public void startAsyncOptimize(IOptimizeRespone respone) {
		OptimizeRunnable opRunnable = new OptimizeRunnable(respone);
		Thread thread = new Thread(opRunnable);
		thread.start();
	}

	private void toOptimize() {

		Context context = mContextWeakRef.get();

		if (context != null) {
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			List<ActivityManager.RunningAppProcessInfo> runingApps = activityManager
					.getRunningAppProcesses();

			for (ActivityManager.RunningAppProcessInfo rApp : runingApps) {
				// Higher importance values mean less important processes, so this kills those
				// ranked below visible, such as service or cached ones, and leaves foreground and
				// visible ones.
				if (rApp.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
					String pkgName = rApp.processName;
					if (AmSuiteLog.DEBUG)
						AmSuiteLog
								.xiaobao("OptimizeEngine the app will killed,package:"
										+ pkgName);
					activityManager.killBackgroundProcesses(pkgName);
				}
			}
		}
	}

	public long getAvailMemory() {// 获取android当前可用内存大小

		// -1 is returned when the context has been collected, so it cannot be mistaken for a real
		// reading.
		long mAva = -1;
		Context context = mContextWeakRef.get();

		if (context == null)
			return mAva;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(mi);
		return mi.availMem;
	}

	public long getTotalMemory() {
		long mTotal = 0;
		String path = "/proc/meminfo";

		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);
			// The first line of /proc/meminfo is MemTotal in kilobytes: "MemTotal:  2048000 kB"
			// splits into [MemTotal:, 2048000, kB], giving 2048000 × 1024 = 2,097,152,000 bytes;
			// an IOException leaves 0.
			mTotal = Integer.valueOf(reader.readLine().split(
					"\\s+")[1]) * 1024L;
			reader.close();
		} catch (IOException e) {
		}

		return mTotal;
	}

	private void collectionApps(IOptimizeRespone respone) {

		Context context = mContextWeakRef.get();
		if (context != null) {
			PackageManager mPm = context.getPackageManager();

			List<PackageInfo> apps = mPm.getInstalledPackages(0);
			if (apps != null) {

				List<String> pkgs = new ArrayList<String>();

				for (PackageInfo pkg : apps) {
					ApplicationInfo info = pkg.applicationInfo;
					// 不计算系统应用 FLAG_SYSTEM
					String pkgStr = info.packageName;
					// Keeps only packages without FLAG_SYSTEM, and skips this suite's own package
					// name, compared without case.
					if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
							&& !pkgStr.equalsIgnoreCase("com.solsalix.amsuite")) {
						pkgs.add(pkgStr);
					}
				}

				// Must be set before any lookup starts, because the observer compares its reply
				// count against it to find the final reply.
				mPkgCount = pkgs.size();

				boolean isExit = false;
				// Lookups are asynchronous, and isExit keeps only the result for the last package,
				// so the fallback zero report is sent only when that lookup threw; with no
				// packages nothing is posted.
				for (String pkg : pkgs) {
					isExit = obtionCacheByPkg(mPm, pkg, respone);
				}

				if (isExit) {// size lookup failed, report no cache
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putLong("cachesize", 0);
					msg.setData(bundle);
					msg.obj = respone;
					msg.what = 1;
					mHandler.sendMessage(msg);
				}

			}
		}
	}

	/**
	 * Returns true when the size lookup could not be started.
	 */
	private boolean obtionCacheByPkg(PackageManager pm, String pkgName,
			IOptimizeRespone respone) {
		boolean result = false;
		try {
			if (pkgName != null) {
				// getPackageSizeInfo is not public API, so it is looked up on the runtime class;
				// if it is missing or the call throws, the catch turns that into a true return.
				Method getPackageSizeInfo = pm.getClass().getDeclaredMethod(
						"getPackageSizeInfo", String.class,
						IPackageStatsObserver.class);
				if (mPkgCacheObserver == null) {
					mPkgCacheObserver = new IPkgCacheObserver(respone);
				}
				// Rebinds the shared observer to this call's callback, so replies go to the most
				// recent caller.
				mPkgCacheObserver.mRespone = respone;
				getPackageSizeInfo.invoke(pm, pkgName, mPkgCacheObserver);
			}
		} catch (Exception ex) {
			result = true;
			ex.printStackTrace();
		}
		return result;
	}

	private class IPkgCacheObserver extends IPackageStatsObserver.Stub {
		private IOptimizeRespone mRespone;
		private int exeCount = 1;
		private long cachesize;

		public IPkgCacheObserver(IOptimizeRespone respone) {
			mRespone = respone;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStats, boolean succeeded)
				throws RemoteException {
			// Replies can arrive on binder threads, so counting and summing are serialized on the
			// shared observer.
			synchronized (mPkgCacheObserver) {
				if (AmSuiteLog.DEBUG)
					AmSuiteLog.xiaobao("IPkgCacheObserver =========exeCount:"
							+ exeCount + ",mPkgCount:" + mPkgCount);
				// exeCount starts at 1 and numbers the reply being handled. With mPkgCount 3, the
				// first two replies add their size and move exeCount to 2 and then 3; the third
				// matches, adds its size and starts clearing with the total.
				if (exeCount == mPkgCount) {// 执行完
					cachesize = cachesize + pStats.cacheSize;
					if (AmSuiteLog.DEBUG)
						AmSuiteLog
								.xiaobao("IPkgCacheObserver =========total cachesize:"
										+ cachesize);
					clearCach(cachesize, mRespone);
					// Resetting the counter, total and package count readies the observer for the
					// next pass.
					mPkgCount = 0;
					exeCount = 1;
					cachesize = 0l;
				} else {
					exeCount++;
					if (AmSuiteLog.DEBUG)
						AmSuiteLog
								.xiaobao("IPkgCacheObserver =========cachesize:"
										+ pStats.cacheSize + ",pkg:"
										+ pStats.packageName);
					cachesize = cachesize + pStats.cacheSize;
				}
			}
		}
	}

	/**
	 * Waits for the storage-free request to finish, then reports the size collected beforehand,
	 * not any amount actually freed.
	 */
	private class IClearCacheObserver extends IPackageDataObserver.Stub {

		private IOptimizeRespone mRespone;
		private long cachesize;

		public IClearCacheObserver(long size, IOptimizeRespone respone) {
			mRespone = respone;
			this.cachesize = size;
		}

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded)
				throws RemoteException {
			sendCacheSize(cachesize, mRespone);
		}
	}

	/**
	 * On success the result is posted from IClearCacheObserver; each of the four caught reflection
	 * failures posts it directly instead. Does nothing if the context is gone.
	 */
	public void clearCach(long cachesize, IOptimizeRespone respone) {
		Context context = mContextWeakRef.get();
		if (context != null) {
			PackageManager pkgManager = context.getPackageManager();
			try {
				Method freeStorageMethod = pkgManager.getClass().getMethod(
						"freeStorageAndNotify", Long.TYPE,
						IPackageDataObserver.class);
				// Asks for nearly the whole data partition to be freed. On an exception the
				// collected size is still sent as the type-1 result.
				freeStorageMethod.invoke(pkgManager,
						getEnvironmentSize() - 1,
						new IClearCacheObserver(cachesize, respone));
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				sendCacheSize(cachesize, respone);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				sendCacheSize(cachesize, respone);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				sendCacheSize(cachesize, respone);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				sendCacheSize(cachesize, respone);
			}
		}
	}

	/**
	 * Packs the size under "cachesize" into a type-1 message that OptiHandler unpacks on its own
	 * thread.
	 */
	private void sendCacheSize(long cachesize, IOptimizeRespone respone) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putLong("cachesize", cachesize);
		msg.setData(bundle);
		msg.obj = respone;
		msg.what = 1;
		mHandler.sendMessage(msg);
	}

	/**
	 * Multiplies block size by block count for the data directory's file system, e.g. 4096 ×
	 * 1,000,000 = 4,096,000,000 bytes; returns 0 when there is no data directory.
	 */
	private long getEnvironmentSize() {

		File dataFile = Environment.getDataDirectory();
		long freeSize = 0;
		if (dataFile == null)
			freeSize = 0;
		else {
			String path = dataFile.getPath();
			StatFs statfs = new StatFs(path);
			long size = statfs.getBlockSize();
			long freeBlocks = statfs.getBlockCount();
			freeSize = size * freeBlocks;
		}

		return freeSize;
	}

	private class OptimizeRunnable implements Runnable {

		private IOptimizeRespone mRespone;

		public OptimizeRunnable(IOptimizeRespone respone) {
			mRespone = respone;
		}

		@Override
		public void run() {
			// The begin message goes out first, before the one-second pause and the measurements.
			Message msg = new Message();
			msg.what = OPtimizeType.TYPE_BEGIN_SHOW;
			msg.obj = mRespone;
			mHandler.sendMessage(msg);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			long total = getTotalMemory();
			long oldAva = getAvailMemory();

			// Available memory is read just before and just after the kills, so the two readings
			// bracket them.
			toOptimize();

			long newAva = getAvailMemory();

			Message msg1 = new Message();
			Bundle bundle = new Bundle();
			bundle.putLong("total", total);
			bundle.putLong("oldAva", oldAva);
			bundle.putLong("newAva", newAva);
			msg1.setData(bundle);
			msg1.obj = mRespone;
			msg1.what = 0;
			mHandler.sendMessage(msg1);
			// Cache collection runs on this same worker thread after the memory result is posted.
			collectionApps(mRespone);
		}
	}

	/**
	 * Static, so it holds no reference to the engine; each case casts msg.obj back to the callback
	 * and skips it when null.
	 */
	private static class OptiHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				IOptimizeRespone opResponse = (IOptimizeRespone) msg.obj;
				if (opResponse != null) {
					Bundle data = msg.getData();
					long total = data.getLong("total");
					long oldAva = data.getLong("oldAva");
					long newAva = data.getLong("newAva");
					opResponse.OptimizeReslt(0, total, oldAva, newAva);
				}
				break;
			case 1:
				IOptimizeRespone opResponse1 = (IOptimizeRespone) msg.obj;
				if (opResponse1 != null) {
					Bundle data1 = msg.getData();
					long cachesize = data1.getLong("cachesize");
					// The cache size goes in the last argument, with -1 for the unused memory
					// values, and the type-3 end message is scheduled 2000 ms later.
					opResponse1.OptimizeReslt(1, -1, -1, cachesize);
					Message msg1 = new Message();
					msg1.what = 3;
					msg1.obj = opResponse1;
					sendMessageDelayed(msg1, 2000);
				}
				break;
			case 2:
				IOptimizeRespone opResponse2 = (IOptimizeRespone) msg.obj;
				if (opResponse2 != null) {
					opResponse2.OptimizeReslt(2, -1, -1, -1);
				}
				break;
			case 3:
				IOptimizeRespone opResponse3 = (IOptimizeRespone) msg.obj;
				if (opResponse3 != null) {
					opResponse3.OptimizeReslt(3, -1, -1, -1);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * Type 0 passes total, old and new available memory in bytes; type 1 uses only the last
	 * argument, for cache size; types 2 and 3 pass -1 throughout.
	 */
	public interface IOptimizeRespone {
		public void OptimizeReslt(int type, long total, long oldAva, long newAva);
	}

	/**
	 * Names for the message codes OptiHandler switches on; the handler itself uses the bare
	 * numbers, and only TYPE_BEGIN_SHOW is referenced.
	 */
	public static class OPtimizeType {
		public static final int TYPE_PROGRESS = 0;
		public static final int TYPE_GARBAGE_FILES = 1;
		public static final int TYPE_BEGIN_SHOW = 2;
		public static final int TYPE_END = 3;
	}
}
