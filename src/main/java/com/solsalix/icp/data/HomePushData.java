/*
 * Stores a home-screen push message in the homepush table and updates its display state.
 * getHomePush maps the first row the cursor returns into an IcpMsgPushBean, or returns null on an
 * empty table. addHomePush writes only the message fields: hidden takes its column default of 0,
 * and the last show time and path stay empty until one of the update methods sets them. Each
 * update method matches rows by the newsid column, so it changes every row carrying that newsid
 * and changes nothing when none does.
 */
package com.solsalix.icp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.icp.data.IcpTables.Homepush;
import com.solsalix.icpbean.IcpMsgPushBean;

public class HomePushData {
	public IcpMsgPushBean getHomePush(Context context){
		IcpMsgPushBean bean=null;
		SQLiteDatabase db=IcpDBHelper.getReadDatabase(context);
		String tabname=Homepush.TABLENAME;

		// A whole-row query makes _id, hidden and lst available; only the first row is mapped.
		Cursor cursor=db.query(tabname, null, null, null, null, null, null);
		if(cursor!=null && cursor.getCount()>0){
			cursor.moveToFirst();
			long rowid=cursor.getLong(cursor.getColumnIndex(Homepush._ID));
			String title=cursor.getString(cursor.getColumnIndex(Homepush.TITLE));
			String content=cursor.getString(cursor.getColumnIndex(Homepush.CONTENT));
			String param=cursor.getString(cursor.getColumnIndex(Homepush.PARAM));
			String newsid=cursor.getString(cursor.getColumnIndex(Homepush.NEWS_ID));
			String path=cursor.getString(cursor.getColumnIndex(Homepush.PATH));
			String url=cursor.getString(cursor.getColumnIndex(Homepush.URL));
			// hidden is read as an int flag, and the table defaults it to 0 for rows written by
			// addHomePush.
			int hidden=cursor.getInt(cursor.getColumnIndex(Homepush.HIDDEN));
			long lst=cursor.getLong(cursor.getColumnIndex(Homepush.LAST_SHOW_TIME));
			
			bean=new IcpMsgPushBean();
			bean.setId(rowid);
			bean.setTitle(title);
			bean.setContent(content);
			bean.setHidden(hidden);
			bean.setLastShowTime(lst);
			bean.setNewsid(newsid);
			bean.setUrl(url);
			bean.setPath(path);
			bean.setParam(param);
		}
		if(cursor!=null){
			cursor.close();
		}

		return bean;
	}
	
	public void updatePushPath(Context context,String newsid,String path){
		SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
		String where=Homepush.NEWS_ID+"=?";
		ContentValues values=new ContentValues();
		values.put(Homepush.PATH, path);
		String[] whereArgs={newsid};
		db.update(Homepush.TABLENAME, values, where, whereArgs);
	}
	
	public void updatePushHidden(Context context,String newsid,int isHidden){
		SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
		String where=Homepush.NEWS_ID+"=?";
		ContentValues values=new ContentValues();
		values.put(Homepush.HIDDEN, isHidden);
		String[] whereArgs={newsid};
		db.update(Homepush.TABLENAME, values, where, whereArgs);
	}
	
	/**
	 * Sets hidden and the last show time in a single update statement, so the two values change
	 * together rather than through updatePushHidden followed by updatePushLST.
	 */
	public void updatePushHiddenAndLst(Context context,String newsid,int isHidden,long lst){
		SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
		String where=Homepush.NEWS_ID+"=?";
		ContentValues values=new ContentValues();
		values.put(Homepush.HIDDEN, isHidden);
		values.put(Homepush.LAST_SHOW_TIME, lst);
		String[] whereArgs={newsid};
		db.update(Homepush.TABLENAME, values, where, whereArgs);
	}
	
	
	
	public void updatePushLST(Context context,String newsid,long lst){
		SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
		String where=Homepush.NEWS_ID+"=?";
		ContentValues values=new ContentValues();
		values.put(Homepush.LAST_SHOW_TIME, lst);
		String[] whereArgs={newsid};
		db.update(Homepush.TABLENAME, values, where, whereArgs);
	}
	
	/**
	 * A null bean is ignored without touching the database. The newsid stored here is the key the
	 * update methods later match on.
	 */
	public void addHomePush(Context context,IcpMsgPushBean bean){
		if(bean!=null){
			SQLiteDatabase db=IcpDBHelper.getWriteDb(context);
			String tabname=Homepush.TABLENAME;
			
			ContentValues values=new ContentValues();
			values.put(Homepush.CONTENT, bean.getContent());
			values.put(Homepush.NEWS_ID, bean.getNewsid());
			values.put(Homepush.PARAM, bean.getParam());
			values.put(Homepush.URL, bean.getUrl());
			values.put(Homepush.TITLE, bean.getTitle());
			
			db.insert(tabname, null, values);
		}
	}
	
	public void clearAllData(Context context){
		SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
		
		String sql="delete from homepush";
		db.execSQL(sql);
	}
}
