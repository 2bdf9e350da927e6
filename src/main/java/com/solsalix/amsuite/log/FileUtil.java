/*
 * Static helpers for file size and duration text, file dates and path parts, small text file reads
 * and writes, and a process-wide map from a key to a list of values. Apart from valuesByKey, which
 * addValue fills and getValuesByKey exposes as the live map, the methods keep no state between
 * calls.
 */
package com.solsalix.amsuite.log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FileUtil {

	private static final DecimalFormat fileSizeFormat = new DecimalFormat("#.00");
	private static String dateFormat = "yyyy-MM-dd HH:mm:ss";
	private static Map<String, List<String>> valuesByKey = new HashMap<String, List<String>>();
	/**
	 * Under one megabyte the size is shown in whole kilobytes, truncated; otherwise with two
	 * decimals: 524,288 bytes gives 512KB, 3,145,728 gives 3.00MB, and a missing file, with length
	 * 0, gives 0KB.
	 */
	public static String formatFileSize(String path){
		File f = new File(path);
		long fileSize = f.length();
		String value;
		float size = (float)(fileSize/1024.0f)/1024.0f;
		if(size < 1){
			int kbSize = (int)(size*1024);
			value = kbSize+"KB";
		}else{
			value = fileSizeFormat.format(size)+"MB";
		}
		
		return value;
	}
	
	/**
	 * Formats as MM:SS with a zero pad on minutes below ten: 125,000 ms gives 02:05, 30,000 gives
	 * 00:30, 754,000 gives 12:34. Zero or negative input takes the last branch and returns the
	 * float text, 0 giving 0.0.
	 */
	public static String formatDuration(int millis){
		float second = (millis/1000.0f);
		float mins = (float)(second/60);
		int min = (int)mins;
		int seconds = (millis / 1000) % 60;
		
		String duration = "";
		if(mins > 0){
			if(seconds >= 10){
				if(min >= 10){
					duration = String.valueOf(min)+":"+seconds;
				}else{
					duration = "0"+String.valueOf(min)+":"+seconds;
				}
			}else{
				duration = (min >= 10 ? "" : "0")+String.valueOf(min)+":0"+seconds;
			}
		}else{
			duration = String.valueOf(mins*60);
		}
		
		return duration;
	}
	
	public static void deleteFile(File file){
		try{
			if(file.exists()){
				file.delete();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the default time zone; File.lastModified returns 0 when the file is missing, so callers
	 * then see the epoch date.
	 */
	public static String getFileModifiedDate(String path){
		File f = new File(path);
		long mtime = f.lastModified();
		
		return new SimpleDateFormat(dateFormat).format(new Date(mtime));
	}
	
	/**
	 * Returns the last directory name: /a/b/c.mp3 gives b. The path needs at least one slash,
	 * since a -1 from lastIndexOf makes substring throw.
	 */
	public static String getParentDirName(String path){
		String temp = path.substring(0,path.lastIndexOf("/"));
		temp = temp.substring(temp.lastIndexOf("/")+1);
		return temp;
	}
	
	/**
	 * Text after the last dot: song.mp3 gives mp3; with no dot, lastIndexOf gives -1 and the whole
	 * path comes back.
	 */
	public static String getFileExtension(String path){
		
		return path.substring(path.lastIndexOf(".")+1);
	}
	
	/**
	 * Returns the first line, read in the platform charset, or an empty string when the file is
	 * empty, unreadable or missing.
	 */
	public static String readFirstLine(File file){
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = null;
		try {
			InputStreamReader isr = new InputStreamReader(new FileInputStream(file));
			reader = new BufferedReader(isr);
			String line = reader.readLine();
			if(line != null && !"".equals(line)){
				sb.append(line);
			}
			reader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return new String(sb);
	}
	
	/**
	 * Replaces the file's contents with the text's bytes in the platform charset; failures are
	 * only printed.
	 */
	public static void writeText(File file, String text){
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(file);
			outStream.write(text.getBytes());
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(outStream != null){
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Map<String,List<String>> getValuesByKey(){
		return valuesByKey;
	}
	
	/**
	 * Appends to the list for the key, creating that list on first use; duplicate values are kept,
	 * in arrival order.
	 */
	public static void addValue(String key, String value){
		if(!valuesByKey.containsKey(key)){
			List<String> values = new ArrayList<String>();
			values.add(value);
			valuesByKey.put(key, values);
			if(key.equals("weibo")){
				
			}
		}else{
			List<String> values = valuesByKey.get(key);
			values.add(value);
			valuesByKey.put(key, values);
			if(key.equals("weibo")){
				
			}
		}
	}
}
