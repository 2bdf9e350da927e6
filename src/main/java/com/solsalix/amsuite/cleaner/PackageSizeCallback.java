/*
 * Sums the cache sizes from per-package size replies. The reply that brings the count up to
 * CacheCleaner.pendingPackages calls freeStorage with the total, and then the counters reset for
 * the next run.
 */
package com.solsalix.amsuite.cleaner;

import android.content.pm.PackageStats;

/**
 * 获取包大小的回调
 */
final class PackageSizeCallback extends android.a.a.d
{
	/**
	 * Starts at 1 because the comparison runs before the current reply is counted. Example: with
	 * pendingPackages 3, the first two replies raise this to 2 and then 3, and the third reply
	 * matches and frees storage.
	 */
	private int pendingPackageCount = 1;

	private CleanListener listener;

	private CacheCleaner cacheCleaner;

	private long accumulatedCacheSize;

	/**
	 * 构造方法
	 * @param cacheCleaner
	 * @param listener
	 */
	public PackageSizeCallback(CacheCleaner cacheCleaner,
			CleanListener listener)
	{
		this.cacheCleaner = cacheCleaner;
		this.listener = listener;
	}

	@Override
	public final void a(PackageStats stats)
	{
		// Locking on the shared instance keeps the count and the sum consistent if replies arrive
		// concurrently.
		synchronized (this.cacheCleaner.packageSizeCallback)
		{
			// 判断是否接收完
			if (this.pendingPackageCount == cacheCleaner.pendingPackages)
			{
				// 如果接收完则进行清理操作
				this.accumulatedCacheSize += stats.cacheSize;
				this.cacheCleaner.freeStorage(this.accumulatedCacheSize,
						this.listener);
				this.cacheCleaner.pendingPackages = 0;
				this.accumulatedCacheSize = 0L;
				this.pendingPackageCount = 1;
			} else
			{
				// 计数累计
				this.pendingPackageCount += 1;
				this.accumulatedCacheSize += stats.cacheSize;
			}
		}
	}

}
