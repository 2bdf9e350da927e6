package com.solsalix.amsuite.db;

import com.solsalix.amsuite.multhreaddownload.ComonConstant;

import java.io.File;

/**
 * The storage folders of ComonConstant, under the names the new screens use.
 */
public final class StoragePaths {

	public static final String downloadDir = ComonConstant.DOWNLOAD_PATH;
	public static final String imageCacheDir = ComonConstant.CACHE_PATH_IMG;

	public static void createImageCacheDir() {
		File dir = new File(imageCacheDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}
}
