/*
 * Reads and writes the cupdate table, which holds client update records: title, summary, version,
 * download path, channel, description, URL and flag. Both readers query the whole table with no
 * ordering and use only the first row the cursor returns. They return null when the table is
 * empty, so the table is treated as holding one current record. addRecord inserts a row and
 * returns its rowid, which updatePath then takes to set the path and channel on that row;
 * clearAllData empties the table.
 */
package com.solsalix.icp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.icpbean.IcpClientBean;

/**
 * 封装cupdate数据表的所有操作
 * 
 * 
 */
public class CupdateData {
	/**
	 * 获取客户端更新apk的路径和版本
	 * 
	 * @return 返回为null的时候说明没有记录
	 */
	public IcpClientBean getPath(Context context) {
		IcpClientBean download=null;
		SQLiteDatabase db=IcpDBHelper.getReadDatabase(context);
		String tabname=IcpTables.Cupdate.TABLENAME;
		String [] qcols={
				IcpTables.Cupdate.PATH,
				IcpTables.Cupdate.CHANNEL,
				IcpTables.Cupdate.VERSION
		};
		// Only the three columns in qcols are fetched, so getColumnIndex below finds each of them.
		// There is no selection or ordering, so with several rows the first one the cursor yields
		// wins.
		Cursor cursor=db.query(tabname, qcols, null, null, null, null, null);
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			String path=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.PATH));
			String channel=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.CHANNEL));
			String version=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.VERSION));
			download=new IcpClientBean();
			download.setChannel(channel);
			download.setPath(path);
			download.setVersion(version);
		}
		if(cursor!=null){
			cursor.close();
		}

		return download;
	}
	
	/**
	 * 获取客户端更新的信息
	 * 
	 * @return 返回为null的时候说明没查询结果
	 */
	public IcpClientBean getUpdateRecord(Context context) {
		IcpClientBean update=null;
		SQLiteDatabase db=IcpDBHelper.getReadDatabase(context);
		String tabname=IcpTables.Cupdate.TABLENAME;

		// A null projection fetches every column, including _id, which the bean's id is read from.
		Cursor cursor=db.query(tabname, null, null, null, null, null, null);
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			long id=cursor.getLong(cursor.getColumnIndex(IcpTables.Cupdate._ID));
			String title=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.TITLE));
			String summary=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.SUMMARY));
			String version=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.VERSION));
			String channel=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.CHANNEL));
			String path=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.PATH));
			String desc=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.DESC));
			String url=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.URL));
			String flag=cursor.getString(cursor.getColumnIndex(IcpTables.Cupdate.FLAG));
			
			update=new IcpClientBean();
			update.setId(id);
			// The summary column is stored as the bean's content and desc as its descr; addRecord
			// maps them back the same way.
			update.setContent(summary);
			update.setDescr(desc);
			update.setTitle(title);
			update.setUrl(url);
			update.setVersion(version);
			update.setFlag(flag);
			update.setPath(path);
			update.setChannel(channel);
		}
		if(cursor!=null){
			cursor.close();
		}

		return update;
	}
			
	/**
	 * Writes title, desc, flag, summary, url, version and path from the bean, and the table's
	 * AUTOINCREMENT key assigns _id. Returns the new rowid, or -1 when SQLiteDatabase.insert
	 * fails.
	 */
	public long addRecord(Context context,IcpClientBean update){
		SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
		
		ContentValues values=new ContentValues();
		values.put(IcpTables.Cupdate.TITLE, update.getTitle());
		values.put(IcpTables.Cupdate.DESC, update.getDescr());
		values.put(IcpTables.Cupdate.FLAG, update.getFlag());
		values.put(IcpTables.Cupdate.SUMMARY, update.getContent());
		values.put(IcpTables.Cupdate.URL, update.getUrl());
		values.put(IcpTables.Cupdate.VERSION, update.getVersion());
		values.put(IcpTables.Cupdate.PATH, update.getPath());
		
		long rowid=db.insert(IcpTables.Cupdate.TABLENAME, null, values);
		
		return rowid;
	}
	
	/**
	 * Returns the count of rows matched by _id, widened from the int that update gives; 0 means no
	 * row had that rowid.
	 */
	public long updatePath(Context context, long rowid, String path, String channel){
		SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
    	
    	ContentValues values=new ContentValues();
    	values.put(IcpTables.Cupdate.PATH, path);
    	values.put(IcpTables.Cupdate.CHANNEL, channel);
    	
    	String where=IcpTables.Cupdate._ID+"=?";
    	// The rowid is bound as a string argument rather than concatenated into the where clause.
    	String[] whereArgs={String.valueOf(rowid)};
    	return db.update(IcpTables.Cupdate.TABLENAME, values, where, whereArgs);
	}
	
	public void clearAllData(Context context){
		SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
		
		// The literal table name matches IcpTables.Cupdate.TABLENAME; only the rows are removed,
		// and the table itself is kept.
		String sql="delete from cupdate";
		db.execSQL(sql);
	}
}
