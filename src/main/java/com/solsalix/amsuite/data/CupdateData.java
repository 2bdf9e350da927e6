/*
 * Keeps the client update record in the cupdate table and maps it to AppVersionBean. addRecord
 * inserts a record, updatePath later sets path and channel for a given id, and clearAllData
 * deletes every row. getPath and getUpdateRecord read only the first row the query yields and
 * return null when the table is empty.
 */
package com.solsalix.amsuite.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.amsuite.AppVersionBean;

public class CupdateData {
	/**
	 * 获取升级路径及渠道信息
	 * */
	public AppVersionBean getPath(Context context) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		AppVersionBean upbean = null;
		String[] projection = new String[] { "path",
				"channel",
				"version" };
		Cursor c = db.query("cupdate", projection,
				null, null, null, null, null);
		if (c != null && c.getCount() > 0) {
			// Only the first row is read, even if more rows exist.
			c.moveToFirst();
			String path = c.getString(c
					.getColumnIndex("path"));
			String channel = c.getString(c
					.getColumnIndex("channel"));
			String version = c.getString(c
					.getColumnIndex("version"));

			upbean = new AppVersionBean();
			upbean.setChannel(channel);
			upbean.setPath(path);
			upbean.setVersion(version);
		}
		if (c != null) {
			c.close();
		}
		return upbean;
	}

	/**
	 * 获取升级状态
	 * */
	public AppVersionBean getUpdateRecord(Context context) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		AppVersionBean upbean = null;
		// A null projection selects every column, which getUpdateRecord then reads by name.
		Cursor c = db.query("cupdate", null, null,
				null, null, null, null);
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			long id = c
					.getLong(c.getColumnIndex("_id"));
			String title = c.getString(c
					.getColumnIndex("title"));
			String summary = c.getString(c
					.getColumnIndex("summary"));
			String version = c.getString(c
					.getColumnIndex("version"));
			String channel = c.getString(c
					.getColumnIndex("channel"));
			String path = c.getString(c
					.getColumnIndex("path"));
			String desc = c.getString(c
					.getColumnIndex("desc"));
			String url = c.getString(c
					.getColumnIndex("url"));
			String flag = c.getString(c
					.getColumnIndex("flag"));

			upbean = new AppVersionBean();
			upbean.setId(id);
			// The summary column goes into content, and desc goes into descr.
			upbean.setContent(summary);
			upbean.setDescr(desc);
			upbean.setTitle(title);
			upbean.setUrl(url);
			upbean.setVersion(version);
			upbean.setFlag(flag);
			upbean.setPath(path);
			upbean.setChannel(channel);
		}
		if (c != null) {
			c.close();
		}
		return upbean;
	}

	/**
	 * 新增一条升级记录
	 * */
	public long addRecord(Context context, AppVersionBean bean) {
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues values = new ContentValues();
		values.put("title", bean.getTitle());
		// channel is not written here; updatePath sets it afterwards.
		values.put("desc", bean.getDescr());
		values.put("flag", bean.getFlag());
		values.put("summary", bean.getContent());
		values.put("url", bean.getUrl());
		values.put("version", bean.getVersion());
		values.put("path", bean.getPath());
		// Returns the new row id, or -1 if the insert fails.
		long id = db.insert("cupdate", null, values);
		return id;
	}

	/**
	 * 更新数据
	 * */
	public long updatePath(Context context, long id, String path, String name) {
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues values = new ContentValues();
		values.put("path", path);
		values.put("channel", name);
		String where = "_id" + "=?";
		String[] params = new String[] { String.valueOf(id) };
		// Returns the number of rows changed: 0 when no row has this id.
		return db.update("cupdate", values, where,
				params);
	}

	/**
	 * 清空所有数据
	 * */
	public void clearAllData(Context context) {
		// Deletes rows but keeps the table; with AUTOINCREMENT, new ids continue past the old
		// ones.
		SuiteDBHelper.getWriteDb(context).execSQL(
				"delete from " + "cupdate");
	}
}
