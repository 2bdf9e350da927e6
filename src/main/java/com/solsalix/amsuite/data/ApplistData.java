/*
 * Reads and writes rows of the applist table in the suite database. updateAppFolderId moves
 * packages into a folder by setting their cid. getAppsByFolderId returns the apps in one folder.
 * addAppList bulk-inserts apps in one transaction through a precompiled statement.
 */
package com.solsalix.amsuite.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solsalix.amsuite.domain.AppInfo;

import java.util.List;

public class ApplistData {
	/**
	 * 更新安装应用的FolderId
	 * */
	public void updateAppFolderId(Context context, String[] pkgs,
			long folderId) {
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		String where = "package" + "=?";
		ContentValues values = new ContentValues();
		// One update runs per package, and the same values are reused because only cid changes. An
		// empty array updates nothing, and a package with no row is left alone.
		for (String pkg : pkgs) {
			values.put("cid", folderId);
			String[] params = new String[] { pkg };
			db.update("applist", values, where, params);
		}
	}

	public Cursor getAppsByFolderId(Context context, long fid) {
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] projection = new String[] { "_id",
				"name", "package" };
		String where = "cid" + "=?";
		String[] params = new String[] { String.valueOf(fid) };
		Cursor c = db.query("applist", projection, where,
				params, null, null, null);
		// The caller owns the returned cursor and must close it.
		return c;
	}

	/**
	 * 添加新数据
	 * */
	public void addAppList(Context context, List<AppInfo> apps) {
		SQLiteDatabase write = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement insertStatement = null;
		try {
			// One transaction: if any insert throws, setTransactionSuccessful is skipped and
			// endTransaction rolls back every row of this batch.
			write.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("applist");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("package");
			sb.append(",");
			sb.append("cid");
			sb.append(",");
			sb.append("installed");
			sb.append(",");
			sb.append("enable");
			sb.append(")");
			sb.append(" VALUES(?,?,?,?,?)");

			insertStatement = write.compileStatement(sb
					.toString());
			for (AppInfo info : apps) {
				// Clearing keeps values bound for the previous app from carrying over.
				insertStatement.clearBindings();
				insertStatement.bindString(1, info.getName());
				insertStatement.bindString(2, info.getPkg());
				insertStatement.bindLong(3, info.getCid());
				// Every inserted app is marked installed and enabled with 1.
				insertStatement.bindLong(4, 1);
				insertStatement.bindLong(5, 1);
				insertStatement.executeInsert();
			}

			write.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (insertStatement != null) {
				insertStatement.close();
			}
			// Runs in finally so the transaction is always ended, committing or rolling back.
			write.endTransaction();
		}
	}
}
