/*
 * Performs one cleanup run on a background thread. It posts the start status, waits one second,
 * kills background processes, and reports available memory before and after. It then asks for the
 * cache size of each installed package except flagged ones and com.solsalix.amsuite. Size replies
 * arrive in PackageSizeCallback, which triggers freeStorage once pendingPackages replies are
 * counted. The last clean time is saved at the end of every run, even when the context is gone.
 */
package com.solsalix.amsuite.cleaner;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CleanTask implements Runnable
{
	private CleanListener listener;

	private CacheCleaner cacheCleaner;

	/**
	 * 构造函数
	 * @param cacheCleaner  清理类
	 * @param l 清理监听类
	 * @param clean_type
	 */
	public CleanTask(CacheCleaner cacheCleaner, CleanListener l, int clean_type)
	{
		this.cacheCleaner = cacheCleaner;
		this.listener = l;
	}

	@Override
	public final void run()
	{
		Message msg = new Message();
		msg.what = 2;
		this.cacheCleaner.handler.sendMessage(msg);
		try
		{
			Thread.sleep(1000L);
		} catch (InterruptedException e1)
		{
			e1.printStackTrace();
		}
		// Memory is sampled just before and just after killbgprocess, so the listener can compare
		// the two figures.
		long total = CacheCleaner.getTotalMemory();
		long old_ava = this.cacheCleaner.getAvailMemory();
		this.killbgprocess();
		long new_ava = this.cacheCleaner.getAvailMemory();

		Message end_msg = new Message();
		Bundle ee_bundle = new Bundle();
		ee_bundle.putLong("total", total);
		ee_bundle.putLong("oldAva", old_ava);
		ee_bundle.putLong("newAva", new_ava);
		end_msg.setData(ee_bundle);
		end_msg.obj = this.listener;
		end_msg.what = 0;
		this.cacheCleaner.handler.sendMessage(end_msg);// 扫描内存结束

		PackageManager pm = null;
		Context context = (Context) this.cacheCleaner.contextRef.get();
		if (context != null)
		{
			pm = context.getPackageManager();
			List installedPackages = pm.getInstalledPackages(0);
			if (installedPackages != null)
			{
				List packages = new ArrayList();
				Iterator iterator = installedPackages.iterator();
				while (iterator.hasNext())
				{
					PackageInfo packageInfo = (PackageInfo) iterator
							.next();
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					String pname = appInfo.packageName;
					// Packages with flag bit 0x1 set, and this suite's own package, are left out
					// of the size queries.
					if ((appInfo.flags & 0x1) != 0
							|| pname.equalsIgnoreCase("com.solsalix.amsuite"))
						continue;
					packages.add(pname);
				}
				// The count is set before any query is sent, so the callback knows how many
				// replies make a full set.
				this.cacheCleaner.pendingPackages = packages.size();
				boolean result = false;
				iterator = packages.iterator();
				while (iterator.hasNext())
				{
					String packageName = (String) iterator.next();
					result = this.cacheCleaner.queryPackageSize(pm, packageName,
							this.listener);
				}

				// result reflects only the last query, and true means reflection failed there, so
				// a zero cache size is reported directly. An empty list leaves it false, and
				// nothing is posted.
				if (result)
				{
					Message contentmsg = new Message();
					Bundle cache_bundle = new Bundle();
					cache_bundle.putLong("cachesize", 0L);
					contentmsg.setData(cache_bundle);
					contentmsg.obj = this.listener;
					contentmsg.what = 1;
					this.cacheCleaner.handler.sendMessage(contentmsg);// 无法查询包大小时直接上报缓存为 0
				}
			}
		}

		this.cacheCleaner.settings.setLastCleanTime(System.currentTimeMillis());

	}

	/**
	 *  进程清理操作
	 */
	public void killbgprocess()
	{
		Context context = (Context) this.cacheCleaner.contextRef.get();

		if (context == null)
		{
			return;
		}
		final ActivityManager activityManger = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		List<RunningAppProcessInfo> list = activityManger
				.getRunningAppProcesses();
		for (RunningAppProcessInfo rapi : list)
		{
			// A higher importance value means less important, so only processes below visible
			// importance are killed, by process name.
			if (rapi.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
			{

				activityManger.killBackgroundProcesses(rapi.processName);

			}
		}
	}
}
