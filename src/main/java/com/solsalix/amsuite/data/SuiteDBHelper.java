/*
 * Gives access to the suite database. getWriteDb and getReadDatabase take their handle from
 * stats.SuiteDatabaseHelper and reopen the file by path if that handle is closed; ApplistData and
 * CupdateData use them. getInstance returns a lazily created helper at version 1. Its onCreate
 * makes five tables, and its onUpgrade drops two of them and recreates them.
 */
package com.solsalix.amsuite.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsalix.amsuite.util.AmSuiteLog;

public class SuiteDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "suite";
	public static final int DB_VERSION = 1;
	private static SuiteDBHelper mDbHelper;

	public static SuiteDBHelper getInstance(Context context) {
		if (mDbHelper == null) {
			mDbHelper = new SuiteDBHelper(context);
		}
		return mDbHelper;
	}

	public static SQLiteDatabase getWriteDb(Context context) {
		// The "suite" file is opened at version 2 by stats.SuiteDatabaseHelper; opening it here at
		// version 1 would fail to downgrade.
		SQLiteDatabase db = com.solsalix.amsuite.stats.SuiteDatabaseHelper.getWritableDb(context);
		// A handle opened by path skips onCreate and onUpgrade, so the tables must already exist.
		// Without a create flag the open fails if the file is missing.
		if (!db.isOpen()) {
			db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	public static SQLiteDatabase getReadDatabase(Context context) {
		SQLiteDatabase db = com.solsalix.amsuite.stats.SuiteDatabaseHelper.getReadableDb(context);
		if (!db.isOpen()) {
			// Same fallback as getWriteDb, with the same read-write flag.
			db = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		}
		return db;
	}

	protected SuiteDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The applist columns cover those ApplistData writes: name, package, cid, installed and
		// enable.
		db.execSQL("CREATE TABLE IF NOT EXISTS applist(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT, cid INTEGER, cname TEXT, icon TEXT, installed INTEGER DEFAULT 0, enable INTEGER DEFAULT 0, durl TEXT, type INTEGER DEFAULT 0, data1 INTEGER, data2 TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS singleDownload(_ID INTEGER PRIMARY KEY AUTOINCREMENT,downloadStatus INTEGER DEFAULT 4,downloadPath varchar(100),filePath varchar(100),fileSize INTEGER,downloadSize INTEGER,downloadProgress INTEGER,appId varchar(100),appName varchar(100),version varchar(100),appIcon varchar(100),referer varchar(100),appPackageName varchar(100))");
		// fid defaults to -1 for rows inserted without a folder id.
		db.execSQL("CREATE TABLE IF NOT EXISTS homecate(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT, type INTEGER, fid INTEGER DEFAULT -1, appcount INTEGER, utype INTEGER DEFAULT 0, enable INTEGER DEFAULT 0, flevel INTEGER, status INTEGER DEFAULT 0, durl TEXT, position INTEGER, appid TEXT, appsize TEXT, appscore TEXT, appoffic INTEGER DEFAULT 0, appdesc TEXT, appicon TEXT, appver TEXT, appucount INTEGER, appuper TEXT, appdate TEXT )");
		db.execSQL("CREATE TABLE IF NOT EXISTS cupdate(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, summary TEXT, version TEXT, path TEXT, channel TEXT, desc TEXT, url TEXT, flag TEXT )");
		// action defaults to -1 when an insert gives no action code.
		db.execSQL("CREATE TABLE IF NOT EXISTS useraction(_id INTEGER PRIMARY KEY AUTOINCREMENT, action INTEGER DEFAULT -1, target TEXT, param TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("XXXXXXXXXXXXXX=====onUpgrade=====");
		}
		// Only singleDownload and cupdate are dropped, so applist, homecate and useraction keep
		// their rows; their IF NOT EXISTS statements do nothing when onCreate runs again.
		String deleteSQL = "DROP TABLE IF EXISTS ";

		db.execSQL(deleteSQL
				+ "singleDownload");
		db.execSQL(deleteSQL
				+ "cupdate");

		// Recreates the dropped tables empty, with the current schema.
		onCreate(db);
	}
}
