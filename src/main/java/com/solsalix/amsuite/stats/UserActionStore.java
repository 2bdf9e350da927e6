/*
 * Logs user actions as rows of the useraction table and returns them as a JSON array. It also
 * exports the app rows of homecate as JSON, with each app's category name resolved. recordAction
 * writes through the context held since construction, while the read methods take a context
 * argument. Every method gets its database through SuiteDatabaseHelper.
 */
package com.solsalix.amsuite.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.amsuite.log.HomeCategoryDb;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UserActionStore {
    /**
     * Used only by recordAction; the read methods use the context they are passed.
     */
    private Context context;
    private SyncLock lock;

    public UserActionStore(Context context) {
        this.context = context;
        // The field is always null at this point, so every store gets its own SyncLock.
        if (this.lock == null) {
            this.lock = new SyncLock();
        }
    }

    /**
     * Stores nothing when target is null. The action argument is ignored, and the stored action is
     * always 2.
     */
    public final void recordAction(int action, String target, String param) {
        Date date;
        long nowdate = 0;
        SyncLock syncLock = this.lock;
        Context appContext = this.context;
        if (target != null) {
            ContentValues initialValues = new ContentValues();
            initialValues.put("action", (Integer) 2);
            initialValues.put("target", target);
            initialValues.put("param", param);
            // The date column receives epoch milliseconds as a long.
            Long timenow = Long.valueOf(System.currentTimeMillis());
            Date date2 = new Date(timenow.longValue());
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(date2);
            nowdate = timenow.longValue();
            initialValues.put("date", Long.valueOf(nowdate));
            SuiteDatabaseHelper.getWritableDb(appContext).insert("useraction", null, initialValues);
        }
        date = new Date(nowdate);
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(date);
    }

    /**
     * Returns one object per useraction row, with keys action, target, param and date. It returns
     * null rather than an empty array when the table has no rows.
     */
    public final JSONArray getUserActions(Context context) {
        SyncLock syncLock = this.lock;
        Cursor cursor = SuiteDatabaseHelper.getReadableDb(context).query("useraction", null, null, null, null, null, null);
        JSONArray array = null;
        if (cursor != null && cursor.getCount() > 0) {
            array = new JSONArray();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject object = new JSONObject();
                int iAction = cursor.getInt(cursor.getColumnIndex("action"));
                String strTarget = cursor.getString(cursor.getColumnIndex("target"));
                String strParam = cursor.getString(cursor.getColumnIndex("param"));
                long lDate = cursor.getLong(cursor.getColumnIndex("date"));
                // If a put fails, the object is still appended, holding only the keys added so
                // far.
                try {
                    object.put("action", iAction);
                    object.put("target", strTarget);
                    object.put("param", strParam);
                    object.put("date", lDate);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return array;
    }

    /**
     * Builds a one-element array without touching the database. As in recordAction, "action" is
     * always 2 whatever is passed.
     */
    public static JSONArray buildActionJson(int action, String target, String param, long date) {
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put("action", 2);
            obj.put("target", target);
            obj.put("param", param);
            obj.put("date", date);
            array.put(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Takes two passes over homecate. The first maps category _id to name. The second turns each
     * app row with status 0 and type 0 into packagename, appname and sortname. Rows written by
     * HomeCategoryDao.insertApps have status 1, so they are not included. It returns null when no
     * app rows match.
     */
    public static JSONArray getAppCategories(Context context) {
        JSONArray array = null;
        new HomeCategoryDb();
        Cursor categoryCursor = SuiteDatabaseHelper.getReadableDb(context).query("homecate", new String[]{"name", "_id"}, "type=?", new String[]{"1"}, null, null, null);
        Map categoryMap = null;
        if (categoryCursor != null && categoryCursor.getCount() > 0) {
            categoryMap = new HashMap();
            categoryCursor.moveToFirst();
            while (!categoryCursor.isAfterLast()) {
                String name = categoryCursor.getString(categoryCursor.getColumnIndex("name"));
                // Keyed by _id, the reverse of HomeCategoryDao.loadCategoryIds, so an app's fid
                // can be looked up directly.
                categoryMap.put(Long.valueOf(categoryCursor.getLong(categoryCursor.getColumnIndex("_id"))), name);
                categoryCursor.moveToNext();
            }
        }
        if (categoryCursor != null) {
            categoryCursor.close();
        }
        Cursor appCursor = SuiteDatabaseHelper.getReadableDb(context).query("homecate", new String[]{"package", "name", "fid"}, "status=? and type=?", new String[]{"0", "0"}, null, null, null);
        if (appCursor != null && appCursor.getCount() > 0) {
            array = new JSONArray();
            appCursor.moveToFirst();
            while (!appCursor.isAfterLast()) {
                JSONObject object = new JSONObject();
                long lFid = appCursor.getLong(appCursor.getColumnIndex("fid"));
                String strPkg = appCursor.getString(appCursor.getColumnIndex("package"));
                String strName = appCursor.getString(appCursor.getColumnIndex("name")).trim();
                // Example: an app with fid -1, the column default or the value set for "home",
                // matches no category, because AUTOINCREMENT ids start at 1. It is therefore
                // labelled "_root".
                String strCat = categoryMap != null ? (String) categoryMap.get(Long.valueOf(lFid)) : null;
                // apps without a known category belong to the root
                if (strCat == null) {
                    strCat = "_root";
                }
                try {
                    object.put("packagename", strPkg);
                    object.put("appname", strName);
                    object.put("sortname", strCat);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                array.put(object);
                appCursor.moveToNext();
            }
        }
        if (appCursor != null) {
            appCursor.close();
        }
        return array;
    }
}
