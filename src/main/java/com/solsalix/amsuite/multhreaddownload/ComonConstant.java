/*
 * Fixed folders under the external storage root: the APK download folder that HttpConnect writes
 * into, and an image cache folder, both computed once when the class loads.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.os.Environment;

import java.io.File;

public class ComonConstant {
	
	/**
	 * 下载路径:sdcard/AtSuite/downloadPath/
	 */
	public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory()
	.getAbsolutePath() + File.separator + "AtSuite" + File.separator + "downloadPath";
	/**
	 * 缓存图片路径
	 */
	public static final String CACHE_PATH_IMG = Environment.getExternalStorageDirectory()
	.getAbsolutePath() + File.separator + "AtSuite" + File.separator + "cache"+File.separator+"image";
}
