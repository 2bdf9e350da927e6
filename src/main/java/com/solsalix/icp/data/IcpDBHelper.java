/*
 * Opens the "icp" database through one shared helper and creates the user action, home push and
 * cupdate tables when the database is first made.
 */
package com.solsalix.icp.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * ICP 数据库, 包含 IcpTables 中的 useraction, homepush, cupdate 三张表.
 */
public class IcpDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "icp";
	public static final int DB_VERSION = 1;
	private static IcpDBHelper mDbHelper;

	private static synchronized IcpDBHelper getInstance(Context context) {
		if (mDbHelper == null) {
			// Holds the application context, so the shared helper does not keep an activity alive;
			// synchronized so that concurrent first calls still make one instance.
			mDbHelper = new IcpDBHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}

	public static SQLiteDatabase getWriteDb(Context context) {
		return getInstance(context).getWritableDatabase();
	}

	public static SQLiteDatabase getReadDatabase(Context context) {
		return getInstance(context).getReadableDatabase();
	}

	private IcpDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(IcpTables.IcpUserAction.CREATE_TABLE_SQL);
		db.execSQL(IcpTables.Homepush.CREATE_TABLE_SQL);
		db.execSQL(IcpTables.Cupdate.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the Cupdate table and then runs all three create statements again
		// through onCreate.
		db.execSQL(IcpTables.Cupdate.DROP_SQL_TABLE);
		onCreate(db);
	}
}
