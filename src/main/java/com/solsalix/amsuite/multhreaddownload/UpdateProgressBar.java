package com.solsalix.amsuite.multhreaddownload;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 刷新进度条
 *
 */
public class UpdateProgressBar {
	
	private float loadSize;
	private static Map<Integer, Integer> map = new HashMap<Integer, Integer>();
	private static Context mContext; 
	private static FileService fileService;
	private static String filePath;
	private static int fileSize;
	
	/**
	 * 指进度条的长度
	 * @param context
	 * @param strUrl
	 * @return 已下载的长度
	 */
	
	public static int getProgressLength(Context context, String strUrl){
		
		// Sums the bytes recorded for each download thread of strUrl. Returns 0 when nothing is
		// recorded. Every call overwrites the shared static fields.
		int progressLen = 0;
		mContext = context;
		fileService = new FileService(context);
		map = fileService.getData(strUrl);
		
		filePath = fileService.getFilePath(strUrl);
		fileSize = fileService.getFileSize(strUrl);
		if (map.size() > 0) {
			// Only keys 1 through map.size() are summed, so thread records are expected to be
			// numbered from 1 with no gaps. For example, {1:300, 2:200} gives 500.
			for (int i = 0; i < map.size(); i++) {
				if (map.get(i+1) != null) {
					progressLen += map.get(i+1);
				}
			}
			// download complete: if the app is already installed, drop the file and restart from zero
			if ((filePath != null || filePath != "") && progressLen == fileSize) {
				Log.v("---is app Install ?-----", "" + appIsInstall(filePath));
				if (appIsInstall(filePath)) {
					File file = new File(filePath);
					file.delete();
					fileSize = fileService.getFileSize(strUrl);
					filePath = fileService.getFilePath(strUrl);
					progressLen = 0;
				}
			}
			return progressLen;
		}else {
			return progressLen;
		}
	}
	/**
	 * 指按钮的状态
	 * @param len
	 * @param fileSize
	 * @return 按钮文字
	 */
	public static String getText(int len, int fileSize){
		
		System.out.println("updateProgressBar.getText--len :" + len );
		String text = "";
		// With fileSize 1000, len 1000 gives 安装 and len 400 gives 继续. With fileSize 0 and len 0
		// the result is 暂停. A len above fileSize gives an empty string.
		if (len == fileSize && fileSize != 0) {
			text = "安装";
		}else if(len < fileSize){
			text = "继续";
		}else if (len == 0) {
			text = "暂停";
		}
		return text;
	}
	
	// always reports the app as not installed
	private static boolean appIsInstall(String path){
		
		boolean flag = false;

		return flag;
	}
}
