/*
 * Reads and writes rows of the singleDownload table, one row per appId, through database handles
 * from SuiteDBHelper. save and delete take the write lock and the single-column getters take the
 * read lock; the update methods and addDownload take neither. Each getter reads one column for an
 * appId and keeps the last matching row, except getFilePath, which keeps the first non-empty path.
 * When no row matches, the getters return defaults: 0 for numbers, an empty string for most text,
 * and "nothing" for the app name. getDownloadAppId and getDownloadData lock the instance and build
 * a new list on each call.
 */
package com.solsalix.amsuite.multhreaddownload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.data.SuiteDBHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 数据库管理
 *
 */
public class SqlService {
	
	/**
	 * The lock is per instance: readers share it and writers exclude them, but two SqlService
	 * objects do not block each other.
	 */
	private final ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	private final Lock r = rwl.readLock();
	private final Lock w = rwl.writeLock();
	private volatile ArrayList<AppListBean>  listAppListBean;
	private List<String>listAppId;
	private Context context ;

	public SqlService(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Insert through ContentValues; returns the new row id, or -1 when SQLiteDatabase.insert
	 * fails.
	 */
	public long addDownload(String appId,String appName ,String version, String appIcon,String appPackageName){
	    SQLiteDatabase db=SuiteDBHelper.getWriteDb(context);
	    ContentValues values=new ContentValues();
	    values.put("appId", appId);
	    values.put("appName", appName);
	    values.put("version", version);
	    values.put("appIcon", appIcon);
	    values.put("appPackageName", appPackageName);
	    long row = db.insert("singleDownload", null, values);
	    return row;
	}

	/**
	 * Writes the same five columns as addDownload, but through bound SQL inside a transaction and
	 * under the write lock.
	 */
	public void save(String appId, String appName, String version, String appIcon, String appPackageName){
		w.lock();
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		if(db.isOpen()){
			db.beginTransaction();
			try{
				db.execSQL("insert into singleDownload(appId,appName,version,appIcon,appPackageName)"+" values(?,?,?,?,?)", 
						new Object[]{appId,appName,version,appIcon,appPackageName});
				// Without this mark, endTransaction rolls the insert back, which is what happens
				// when execSQL throws.
				db.setTransactionSuccessful();
			}catch (Exception e) {
				e.printStackTrace();
			}finally {
				db.endTransaction();	
				// Released in finally, so an exception in the insert does not leave the write lock
				// held.
				w.unlock();
			}
		}
		
	}
	
	/**
	 * Sets downloadPath and referer on every row with this appId; any exception is ignored without
	 * logging.
	 */
	public void insertUrlRefer(String appId,String url, String refer){
	    SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
	    if(db.isOpen()){
	    	try{
	    		 ContentValues values = new ContentValues();
		    	 values.put("downloadPath", url);
		    	 values.put("referer", refer);
		    	 db.update("singleDownload", values, "appId = ?", new String[]{appId});		    	
	    	}catch (Exception e) {
			}
	    }
	}
	 
	
	/**
	 * Stores the byte count and progress value for the appId's rows; no row changes if the appId
	 * is absent.
	 */
	public void updateDownloadSize(String appId, long downloadSize, int downloadProgress) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if(db.isOpen()){
			try{
				ContentValues values = new ContentValues();
				values.put("downloadSize", downloadSize);
				values.put("downloadProgress", downloadProgress);
				db.update("singleDownload", values, "appId = ?", new String[]{appId});
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores url, referer and total size together, so they stay in step for a later resume.
	 */
	public void updateDownloadUrlandSize(String appId,String downloadPath, String refer,long fileSize  ) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if(db.isOpen()){
			try{
				ContentValues values = new ContentValues();
				values.put("downloadPath", downloadPath);
				values.put("referer", refer);
				values.put("fileSize", fileSize);
				db.update("singleDownload", values, "appId = ?", new String[]{appId});				
			}catch (Exception e) {
				 e.printStackTrace();
			}
		}
		
	}
	
	public void updateDownloadInfo(String appId, String filePath) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if(db.isOpen()){
			try{
				ContentValues values = new ContentValues();
				values.put("filePath", filePath);
				db.update("singleDownload", values, "appId = ?", new String[]{appId});
			}catch (Exception e) {
				 e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Overload that also rewrites downloadPath and referer along with filePath.
	 */
	public void updateDownloadInfo(String appId, String downloadPath, String refer, String filePath) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if(db.isOpen()){
			try{
				ContentValues values = new ContentValues();
				values.put("downloadPath", downloadPath);
				values.put("referer", refer);
				values.put("filePath", filePath);
				db.update("singleDownload", values, "appId = ?", new String[]{appId});
			}catch (Exception e) {
				 e.printStackTrace();
			}
		}		
	}
	
	/**
	 * Overload that writes only the status column.
	 */
	public void updateDownloadInfo(String appId, int status) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		if(db.isOpen()){
			try{
				ContentValues values = new ContentValues();
				values.put("downloadStatus", status);
				db.update("singleDownload", values, "appId = ?", new String[]{appId});					
			}catch (Exception e) {
				 e.printStackTrace();
			}
		}
	}
	
	/**
	 * The loop keeps the last matching row's value; with no row the result stays 0.
	 */
	public int getFileSize(String appId) {
		int fileSize = 0;
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor  = db.rawQuery("select fileSize from  singleDownload where appId=?",new String[] { appId });
		try{
			if(db.isOpen()){
				while (cursor.moveToNext()) {
					fileSize = cursor.getInt(0);
				}
				return fileSize;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			cursor.close();
			r.unlock();
		}
		return fileSize;
	}
	
	public String getFilePath(String appId) {
		// Starts empty, so a missing row yields "" and not null.
		String filePath = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try {
			if(db.isOpen()){
				c = db.rawQuery("select filePath from  singleDownload where appId=?", new String[] { appId });
				// first non-empty path wins
				while (c.moveToNext()) {					
					filePath = c.getString(0);	
					// For example, rows "", "/a.apk", "/b.apk" return "/a.apk"; when every row is
					// empty the result is "".
					if(filePath==null||filePath.equals("")){
						continue;
					}else {
						break;
					}
				};
				
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();
		}
		// A NULL column value from the last row read is turned into "", so callers never receive
		// null.
		if(filePath==null){
			filePath = "";
		}
		
		return filePath;
	}
	
	/**
	 * Last matching row wins; 0 when the appId has no row.
	 */
	public int getDownloadProgress(String appId) {
		int downloadProgress = 0;
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select downloadProgress from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					downloadProgress = c.getInt(0);
				}
				return downloadProgress;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();
		}
		return  downloadProgress;
	}
	
	public String getAppName(String appId) {
		r.lock();
		// "nothing" is returned when no row matches; a NULL column value comes back as null.
		String appName = "nothing";
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select appName from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					appName = c.getString(0);
				}
				return appName;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();
		}
		return  appName;
	}
	
	public String getAppVersion(String appId) {
		String appVersion = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select version from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					appVersion = c.getString(0);
				}
				return appVersion;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();
		}
		return  appVersion;
	}
	
	public String getAppIcon(String appId) {
		String appIcon = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select appIcon from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					appIcon = c.getString(0);
				}
				return appIcon;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();			
		}
		return  appIcon;
	}
	
	public String getReferer(String appId) {
		String referer = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select referer from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					referer = c.getString(0);
				}
				return referer;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();	
		}
		return  referer;
	}
	
	/**
	 * Reads the _ID column; 0 means no row matched.
	 */
	public int getSqlId(String appId) {
		int id = 0;
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try{
			if(db.isOpen()){
				cursor  = db.rawQuery("select _ID from  singleDownload where appId=?",new String[] { appId });
				while (cursor.moveToNext()) {
					id = cursor.getInt(0);
				}
				return id;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			r.unlock();	
		}
		return  id;
	}
	
	public String getAppPackageName(String appId) {
		// Holds the package name despite its name.
		String referer = "";
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = null;
		try{
			if(db.isOpen()){
				cursor = db.rawQuery("select appPackageName from  singleDownload where appId=?", new String[] { appId });
				while (cursor.moveToNext()) {
					referer = cursor.getString(0);
				}
				return referer;
			}	
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			r.unlock();	
		}
		return  referer;
	}
	
	public int getDownloadStatus(String appId) {
		int downloadStatus = 0;
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select downloadStatus from  singleDownload where appId=?", new String[] { appId });
				while (c.moveToNext()) {
					downloadStatus = c.getInt(0);
				}
				return downloadStatus;
			}	
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();	
		}
		return downloadStatus;
	}
	
	/**
	 * True when at least one row exists for the appId; only the first row is checked.
	 */
	public boolean isExsitAppId(String appId) {
		boolean b = false;
		r.lock();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		Cursor c = null;
		try{
			if(db.isOpen()){
				c = db.rawQuery("select downloadStatus from  singleDownload where appId=?", new String [] { appId });
				if(c.moveToNext()){
					b=true;
				}else {
					b=false;
				}
			}	
		}finally{
			if(c!=null){
				c.close();
			}
			r.unlock();	
		}
		return b;
	}
	
	/**
	 * Removes every row for the appId under the write lock; an exception is printed and the lock
	 * still released.
	 */
	public void delete(String appId){
		w.lock();
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		try{
			if(db.isOpen()){
				db.execSQL("delete from singleDownload where appId=?", new Object[]{appId});
			}
		}catch (Exception e) {
			 e.printStackTrace();
		}finally {
			w.unlock();		
		}
	}
	
	/**
	 * Builds a fresh list on each call, stores it in the field and returns it.
	 */
	public synchronized List<String>  getDownloadAppId(){
		listAppId = new ArrayList<String>();
		SQLiteDatabase db =SuiteDBHelper.getReadDatabase(context);
		Cursor cursor = db.query("singleDownload",new String[] { "appId" }, null, null, null, null, null, null);
		try{
			if (db.isOpen()) {
				while (cursor.moveToNext()) {
					listAppId.add(cursor.getString(cursor.getColumnIndex("appId")));
				}
			}
		}catch (Exception e) {
			 e.printStackTrace();
		}finally {
			cursor.close();		
		}			
		return listAppId;
	}
	
	public synchronized ArrayList<AppListBean> getDownloadData() {
		listAppListBean = new ArrayList<AppListBean>();
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// Seven columns, which addToListBean reads by name through getColumnIndex, so the names
		// must match.
		Cursor cursor  = db.query("singleDownload", new String[] { "downloadPath","appName","version", "appIcon", "appId","appPackageName", "downloadStatus" }, null, null, null, null,null, null);
		try{
			if (db.isOpen()) {
				while (cursor.moveToNext()) {
					addToListBean(listAppListBean, cursor);
				}
			}
		}catch (Exception e) {
			 e.printStackTrace();
		}finally {
			cursor.close();		
		}			
		return listAppListBean;
	}
	
	/**
	 * Maps the cursor's current row to one AppListBean and appends it; called once per row.
	 */
	private synchronized void addToListBean(ArrayList<AppListBean> listAppListBean,Cursor cursor) {
		AppListBean appListBean = new AppListBean();
		appListBean.setAppIcon(cursor.getString(cursor.getColumnIndex("appIcon")));
		appListBean.setUrl(cursor.getString(cursor.getColumnIndex("downloadPath")));
		appListBean.setAppVersion(cursor.getString(cursor.getColumnIndex("version")));
		appListBean.setAppName(cursor.getString(cursor.getColumnIndex("appName")));
		appListBean.setAppId(cursor.getString(cursor.getColumnIndex("appId")));
		appListBean.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
		appListBean.setPackagename(cursor.getString(cursor.getColumnIndex("appPackageName")));
		listAppListBean.add(appListBean);
	}	
}
