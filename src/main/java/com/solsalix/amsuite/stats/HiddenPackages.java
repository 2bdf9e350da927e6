/*
 * Collects the pkg column of the Top table in the LocalDBHelper database into a set, so duplicate
 * rows count once. The cursor and database are closed before returning, and a null cursor yields
 * an empty set.
 */
package com.solsalix.amsuite.stats;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.amsuite.data.LocalDBHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Packages of the bundled "local" database's Top table, kept off the home screen.
 */
public final class HiddenPackages {

	public static Set<String> getHiddenPackages(Context context) {
		Set<String> packages = new HashSet<String>();
		SQLiteDatabase db = new LocalDBHelper(context).getReadableDatabase();
		Cursor cursor = db.rawQuery("select pkg from Top", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				packages.add(cursor.getString(0));
			}
			cursor.close();
		}
		db.close();
		return packages;
	}
}
