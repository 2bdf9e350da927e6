/*
 * Records, lists and wipes rows of the useraction table: insertUserData writes one row per call,
 * queryUserData returns a cursor over every row, and clearUserData deletes them all.
 */
package com.solsalix.amsuite.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solsalix.amsuite.data.SuiteTables.UserAction;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.SettingUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserActionData {
    
    /** 
     * insert user action
     * 
     * @param c
     * @param action
     * @param target
     * @param param 
     */
    public void insertUserData(Context c, int action, String target, String param){
        // Stays 0 when target is null, so the debug log below then prints the epoch start instead
        // of a real time.
        long date = 0L;
        // A null target means nothing is written; a null param is stored as SQL NULL.
        if (target != null) {
            SQLiteDatabase db = SuiteDBHelper.getWriteDb(c);
            ContentValues cv = new ContentValues();
            cv.put(UserAction.ACTION, action);
            cv.put(UserAction.TARGET, target);
            cv.put(UserAction.PARAM, param);
            date = SettingUtil.getNowDate();
            // The debug log formats this value as epoch milliseconds; the TEXT column keeps it as
            // decimal text.
            cv.put(UserAction.DATE, date);
            db.insert(UserAction.TABLENAME, null, cv);
        }
        
        if ( AmSuiteLog.DEBUG) {
            Date dd = new Date(date);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
            String ndate = sdf.format(dd);
            Log.i("date", "action========" + action + "target======" + target + "param========" + param);
            Log.i("date", "date==========" + ndate + "Millis========" + date);
        }
    }

    /**
     * query user action
     * 
     * @param c
     * @return 
     */
    public Cursor queryUserData(Context c){
        SQLiteDatabase db = SuiteDBHelper.getReadDatabase(c);
        if ( AmSuiteLog.DEBUG) {
            AmSuiteLog.dubo("query");
        }
        // The null projection and selection return every column of every row. With no ORDER BY,
        // SQLite decides the row order. The caller owns the cursor and must close it.
        Cursor cursor = db.query(UserAction.TABLENAME, null, null, null, null, null, null);
        return cursor;
    }
    
    /**
     * clear user action
     * 
     * @param c 
     */
    public void clearUserData(Context c){
        SQLiteDatabase db = SuiteDBHelper.getWriteDb(c);
        // Removes the rows but not the AUTOINCREMENT counter, so _id values keep rising after a
        // clear.
        db.execSQL("delete from " + UserAction.TABLENAME);
    }
}
