/*
 * Reads and writes the fileDownLog table that tracks resumable downloads: rows keyed by download
 * URL (downPath) and threadId, holding each thread's downloaded length plus file path, size and
 * app metadata. A read-write lock lets lookups run together while save, update, deleteX and
 * saveNextDownload each run alone. getDownloadData instead synchronizes on the instance and
 * refills one shared list. Most getters return the value from the last matching row, or a default
 * when none matches.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.data.SuiteDBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileService {
	
	private Context context;
	
	/**
	 * The lock belongs to this instance only, so two FileService objects do not exclude each
	 * other.
	 */
	private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	private final Lock r = rwl.readLock();
	private final Lock w = rwl.writeLock();
	
	public FileService(Context context){
		this.context = context;
		listAppListBean = new ArrayList<AppListBean>();
	}
	
	/**
	 * 获取每条线程已经下载的文件长度
	 * @param path
	 * @return
	 */
	public Map<Integer, Integer> getData(String path){
		
		// Builds threadId to downLength for one URL; an empty map means nothing is recorded. If
		// two rows share a threadId, whichever the cursor returns last wins.
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select threadId, downLength from fileDownLog where downPath=?", new String[]{path});
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		try {
			if (db.isOpen()) {
				while(cursor.moveToNext()){
					data.put(cursor.getInt(0), cursor.getInt(1));
				}
			}
		} finally {
			db.endTransaction();
			cursor.close();
			r.unlock();
		}
		return data;
	}
	
	/**
	 * 保存每条线程已经下载的文件长度
	 * @param path 下载的路径
	 * @param map 现在的id，下载的长度
	 */
	public void save(String path, Map<Integer, Integer> map,String filePath,float filesize,String appId,
			String appName,String version,String appIcon,String referer,String appPackageName){
		// Inserts one row per map entry, each repeating all the metadata, and skips every insert
		// when appName is "". Rows are inserted, never updated, so saving a path twice leaves two
		// rows per thread.
		w.lock();
		
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if (db.isOpen()) {
		db.beginTransaction();
		try{
			for(Map.Entry<Integer, Integer> entry : map.entrySet()){
				
				if(!appName.equals("")){
				db.execSQL("insert into fileDownLog(downpath, threadId, downLength,filePath,fileSize,appId,appName,version,appIcon,referer,appPackageName) values(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[]{path, entry.getKey(), entry.getValue(),filePath,filesize,appId,appName,version,appIcon,referer,appPackageName});
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			w.unlock();
		
			}
		}
	}
	
	/**
	 * 获取文件 的总长度
	 * @param url
	 * @return
	 */
	public int getFileSize(String url){
		
		// Returns the size from the last matching row, or 0 if none; the value is stored as a
		// float and read back as int, so 1234.0 becomes 1234.
		r.lock();
		
		int fileSize = 0;
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = db.rawQuery("select fileSize from  fileDownLog where downPath=?",new String[]{url});
		try {
			if (db.isOpen()) {
				while(cursor.moveToNext()){
					fileSize = cursor.getInt(0);
				}
			}
		} finally {
			cursor.close();
			r.unlock();
		}
		return fileSize;
		
		
	}
	/**
	 * SQLite column names are case-insensitive, so AppID matches the appId column; returns "" when
	 * no row matches.
	 */
	public String getUrlFromAppId(String AppId){
		r.lock();
		String downPath="";
		
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = db.rawQuery("select downPath from  fileDownLog where AppID=?",new String[]{AppId});
		try {
			if (db.isOpen()) {
				while(cursor.moveToNext()){
					downPath=cursor.getString(0);
				}
			}
		} finally {
			cursor.close();
			r.unlock();
		}
		return downPath;
		
	}
	
	/**
	 * 实时更新每条线程已经下载的文件长度
	 * @param path
	 * @param threadId
	 * @param pos
	 */
	public void update(String path, int threadId, int pos){
		// Overwrites one thread's cumulative length as a single statement outside any transaction.
		w.lock();
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		try{
			if (db.isOpen()) {
				db.execSQL("update fileDownLog set downLength=? where downPath=? and threadId=?",
						new Object[]{pos, path, threadId});
			}
		} finally {
			w.unlock();
		}
	}
	/**
	 * @param url
	 * @return  文件全路径
	 */
	public String getFilePath(String url) {
		// Skips null or empty values and returns the first real path, because rows inserted by
		// saveNextDownload carry no filePath.
		String filePath = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery(
						"select filePath from  fileDownLog where downPath=?",
						new String[] { url });
				while (cursor.moveToNext()) {
					filePath = cursor.getString(0);
					if (filePath != null && !filePath.equals("")) {
						return filePath;
					}
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return filePath;
	}
	

	/**
	 * @param url
	 * @return in DownloadList appId
	 */
	public String getAppId(String url) {
		String appId = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery(
						"select appId from  fileDownLog where downPath=?",
						new String[] { url });
				while (cursor.moveToNext()) {
					appId = cursor.getString(0);
				}
				Log.v("----------appId--",appId);
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return appId;
	}
	public String getAppName(String url){
		r.lock();
		// Defaults to "nothing" rather than "" when no row matches.
		String appName = "nothing";
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery("select appName from  fileDownLog where downPath=?",new String[]{url});
				while(cursor.moveToNext()){
					appName = cursor.getString(0);
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return appName;
		
	}
	public String getAppVersion(String url) {
		String appVersion = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if(db.isOpen()){
			cursor =db.rawQuery("select version from  fileDownLog where downPath=?",new String[]{url});
			while(cursor.moveToNext()){
				appVersion=cursor.getString(0);
			}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return appVersion;
	}

	public String getAppIcon(String url) {
		String appIcon = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery("select appIcon from  fileDownLog where downPath=?",new String[] { url });
				while(cursor.moveToNext()){
					appIcon = cursor.getString(0);
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return appIcon;
	}
	
	public String getReferer(String url) {
		String referer = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery("select referer from  fileDownLog where downPath=?",new String[] { url });
				while(cursor.moveToNext()){
					referer = cursor.getString(0);
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return referer;
	}
	
	/**
	 * @return packagename
	 */
	public String getAppPackageName(String url) {
		String referer = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try {
			if (db.isOpen()) {
				cursor = db.rawQuery("select appPackageName from  fileDownLog where downPath=?",new String[] { url });
				while(cursor.moveToNext()){
					referer = cursor.getString(0);
				}
			}
		} finally {
			if(cursor != null) {
				cursor.close();
			}
			r.unlock();
		}
		return referer;
	}
	
	/**
	 * Removes every row for the URL, including all thread rows and any metadata-only row.
	 */
	public void deleteX(String path) {
		w.lock();
		System.out.println("xiaobao-------------------");
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		try {
			if (db.isOpen()) {
				db.execSQL("delete from fileDownLog where downPath=?", new Object[]{path});
			}
		} finally {
			w.unlock();
		}
	}
	
	/**
	 * The same list object is cleared and refilled on each call, so a list returned earlier
	 * changes when getDownloadData runs again.
	 */
	private volatile ArrayList<AppListBean> listAppListBean;
	public synchronized ArrayList<AppListBean> getDownloadData(){
		listAppListBean.clear();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// Distinct over these five columns collapses the per-thread rows of one download into one
		// entry; three thread rows with the same URL and metadata yield one bean.
		Cursor cursor = db.query(true, "fileDownLog", 
				new String[]{"downPath","appName","version","appIcon","appID"}, null, null, null, null, null, null);
		try {
			System.out.println("xxxxxxxxxxxxxxxxxxxxxx00");
			if(db.isOpen()){ 
				
				while(cursor.moveToNext()){
						
					/**
					 * 添加到list中去
					 */
					addToListBean(listAppListBean,cursor);
					
				}
			}
		} finally {
			cursor.close();
		}
		System.out.println("xxxxxxxxxxxxxxxxxxxxxx5:"+listAppListBean.size()+", "+listAppListBean);
		return listAppListBean;
	}
	
	/**
	 * Reads columns by name, so the query above must select all five of them.
	 */
	private synchronized void addToListBean(ArrayList<AppListBean> listAppListBean,Cursor cursor){
		AppListBean appListBean = new AppListBean();
		appListBean.setAppIcon(cursor.getString(cursor.getColumnIndex("appIcon")));
		appListBean.setUrl(cursor.getString(cursor.getColumnIndex("downPath")));
		appListBean.setAppVersion(cursor.getString(cursor.getColumnIndex("version")));
		appListBean.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
		appListBean.setAppId(cursor.getString(cursor.getColumnIndex("appID")));
		listAppListBean.add(appListBean);
		System.out.println();
	}


	/**
	 * 保存下载的appId
	 */
	public void saveNextDownload(String downPath,String appPackageName,String appID,String appName,String version,String appIcon,String referer){
		// Inserts a metadata-only row without threadId, downLength, filePath or fileSize, and only
		// when both appName and version are non-empty; insert returns the new row id, or -1 on
		// error.
		w.lock();
		
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if (db.isOpen()) {
		try{
			ContentValues contentValues;
			long ll;
				System.out.println("sql saveNextDown"+appName+", "+version);
				if(!appName.equals("") && !version.equals("")){
				contentValues = new ContentValues();
				contentValues.put("appName", appName);
				contentValues.put("version", version);
				contentValues.put("downPath", downPath);
				contentValues.put("appID", appID);
				contentValues.put("appIcon", appIcon);
				contentValues.put("referer", referer);
				contentValues.put("appPackageName", appPackageName);
				ll=db.insert("fileDownLog", null, contentValues);
				System.out.println("123456...............................:"+ll);
				}
		} finally {
			w.unlock();
			}	
		}
	}

}
