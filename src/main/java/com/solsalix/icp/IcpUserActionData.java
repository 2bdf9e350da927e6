/*
 * Stores user actions in the useraction table through IcpDBHelper. insertUserData adds one row
 * stamped with IcpLocalUtil.getNowDate, queryUserData returns a cursor over every row, and
 * clearUserData deletes all of them.
 */
package com.solsalix.icp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.icp.data.IcpDBHelper;
import com.solsalix.icputil.IcpLocalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IcpUserActionData {

	public void insertUserData(Context context, int action, String target, String param) {
		long time = 0;
		// A null target writes no row at all, while a null param is stored as given.
		if(target != null){
			SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
			ContentValues cv = new ContentValues();
			cv.put("action", action);
			cv.put("target", target);
			cv.put("param", param);
			time = IcpLocalUtil.getNowDate();
			cv.put("date", time);
			db.insert("useraction", null, cv);
		}

        Date date = new Date(time);  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
	}
	
	public Cursor queryUserData(Context context){
		SQLiteDatabase db = IcpDBHelper.getReadDatabase(context);
		// This queries all columns and all rows with no ordering, and the caller owns the returned
		// cursor.
		Cursor cursor = db.query("useraction", null, null, null,null, null, null);
		return cursor;
	}
	
	public void clearUserData(Context context){
		SQLiteDatabase db = IcpDBHelper.getWriteDb(context);
		String sql = "delete from useraction";
		db.execSQL(sql);
	}

}
