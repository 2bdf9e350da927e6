/*
 * Opens the local SQLite database at version 1 and creates only the Tops table. onUpgrade does
 * nothing, so raising DB_VERSION alone leaves the schema unchanged.
 */
package com.solsalix.amsuite.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LocalDBHelper extends SQLiteOpenHelper {

	public static final String DB_NAME = "local";
	public static final int DB_VERSION = 1;

	public LocalDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(LocalTables.Tops.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
