/*
 * Static helpers for file paths and media display: slash- and dot-based path splitting, a file's
 * last-modified time and size as display strings, a millisecond duration as mm:ss, quiet closing
 * of streams, a digits-only check, an external-storage image folder, and a map that groups image
 * paths under keys. The map is one static instance: setMapImageList appends to it and
 * getMapImageList returns that same instance, so every caller sees every addition.
 */
package com.solsalix.amsuite.util;

import android.os.Environment;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class FileUtil {
	static String pattern = "yyyy-MM-dd HH:mm:ss";
	static DecimalFormat df = new DecimalFormat("#.00");

	static Map<String, List<String>> mapImageList = new HashMap<String, List<String>>();

	// 最后修改时间
	public static String getTime(String filePath) {
		File file = new File(filePath);
		// File.lastModified returns 0 for a missing file, which formats as the epoch in the local
		// time zone.
		long time = file.lastModified();
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date date = new Date(time);
		return sdf.format(date);
	}

	// 文件大小
	public static String getSize(String filePath) {
		File file = new File(filePath);
		DecimalFormat df = new DecimalFormat("#.00");
		float num = (float) ((float) (file.length()) / 1024f / 1024f);
		// Under 1 MB the size is shown in whole KB, otherwise in MB with two decimals: 512,000
		// bytes gives 500KB, and 3,145,728 bytes gives 3.00MB.
		return num < 1 ? (int) (num * 1024f) + "KB" : df.format(num) + "MB";
	}

	// 关闭流；关闭时的错误只打印
	public static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 文件名称
	public static String getFileName(String path) {
		int location = path.lastIndexOf("/");
		return path.substring(location + 1);
	}

	// 时长
	public static String getDurationTime(int duration) {
		float len_long = duration / 1000.0f / 60.0f;
		int len_int = (int) len_long;

		int s = (duration / 1000) % 60;
		// 125,000 ms gives 2 minutes and 5 seconds, shown as 02:05; minutes of 10 or more are not
		// padded, and a duration of 0 or less takes the last branch, which yields "0.0" for 0.
		String str = len_long > 0 ? (s >= 10 ? (len_int >= 10 ? String.valueOf(len_int) + ":" + s : "0" + String.valueOf(len_int) + ":" + s) :
				(len_int >= 10 ? String.valueOf(len_int) + ":0" + s : "0" + String.valueOf(len_int) + ":0" + s)) : String.valueOf(len_long * 60);

		return str;
	}

	// 取文件所在目录
	public static String getFileDirectoryName(String path) {
		int location = path.lastIndexOf("/");
		// The path needs at least one slash or substring throws; "/a/b/c.jpg" gives "b".
		String tmp = path.substring(0, location);
		String result = tmp.substring(tmp.lastIndexOf("/") + 1);
		return result;
	}

	/**
	 * 返回文件类型
	 * 
	 * @param path
	 * @return
	 */
	public static String getFileExtendName(String path) {
		int location = path.lastIndexOf(".");
		String result = path.substring(location + 1);
		return result;
	}

	/**
	 * 缓存本地图片
	 * 
	 * @param key
	 * @param path
	 */
	@SuppressWarnings("unused")
	public static void setMapImageList(String key, String path) {
		// The first path under a key creates its list; later paths are appended, and duplicates
		// are kept.
		if (!mapImageList.containsKey(key)) {
			List<String> imageList = new ArrayList<String>();
			imageList.add(path);
			mapImageList.put(key, imageList);
		} else {
			mapImageList.get(key).add(path);
		}
	}

	public static Map<String, List<String>> getMapImageList() {
		return mapImageList;
	}

	/**
	 * 判断字符串是否全为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// The star also matches an empty string, so "" counts as numeric.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 缓存文件夹
	 */
	public static String getCachePath() {
		String cachePath = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File fileCache = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ File.separator
					+ "AtSuite"
					+ File.separator + "image");
			if (!fileCache.exists()) {
				// The result of mkdirs is not checked; the path is returned either way.
				fileCache.mkdirs();
			}

			cachePath = fileCache.getPath();
		}
		// Stays the empty string when external storage is not mounted.
		return cachePath;
	}
}
