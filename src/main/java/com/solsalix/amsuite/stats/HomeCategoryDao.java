/*
 * Writes two kinds of row into the homecate table, category rows (type 1) and app rows (type 0),
 * and reads category rows back as a map from name to row id. The map that loadCategoryIds returns
 * has the shape both insert methods take. insertCategories uses it to skip names that are already
 * stored. insertApps uses it to set each app's fid to its category's _id, so categories must be
 * stored before apps that point at them. All database access goes through the shared
 * SuiteDatabaseHelper.
 */
package com.solsalix.amsuite.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.support.v4.app.b;

import com.solsalix.amsuite.AppDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeCategoryDao {
    /**
     * Adds one category row per name in sortNames, skipping names already in ignoredMap or listed
     * in canDelSorts. A null ignoredMap inserts nothing at all. Example: names [A, B, C], map
     * {A=3} and canDelSorts [C] insert only B.
     */
    public static void insertCategories(Context context, List<String> sortNames, Map<String, Long> ignoredMap, List<String> canDelSorts) {
        if (ignoredMap != null) {
            SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
            int categoryCount = sortNames.size();
            // One ContentValues is reused because every row puts the same four keys, and each put
            // overwrites the previous name.
            ContentValues values = new ContentValues();
            for (int i = 0; i < categoryCount; i++) {
                String name = (String) sortNames.get(i);
                if (((Long) ignoredMap.get(name)) == null && (canDelSorts == null || !canDelSorts.contains(name))) {
                    values.put("name", name);
                    values.put("type", (Integer) 1);
                    values.put("flevel", (Integer) 1);
                    values.put("enable", (Integer) 0);
                    // Each insert runs on its own, with no surrounding transaction, so rows
                    // inserted before a failure stay in the table.
                    database.insert("homecate", null, values);
                }
            }
        }
    }

    /**
     * Inserts one app row per bean inside a single transaction, and does nothing when the map is
     * null or empty. An exception anywhere is caught, for example bindString given a null field
     * throws IllegalArgumentException. In that case setTransactionSuccessful is skipped, so
     * endTransaction rolls back every row from this call.
     */
    public static void insertApps(Context context, List<AppDetailBean> source, Map<String, Long> ignoredMap) {
        if (ignoredMap != null && ignoredMap.size() > 0) {
            SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
            SQLiteStatement insetStatement = null;
            try {
                database.beginTransaction();
                StringBuilder sqlBuilder = new StringBuilder();
                sqlBuilder.append("INSERT INTO ").append("homecate").append(" (");
                sqlBuilder.append("name").append(",");
                sqlBuilder.append("type").append(",");
                sqlBuilder.append("status").append(",");
                sqlBuilder.append("flevel").append(",");
                sqlBuilder.append("enable").append(",");
                sqlBuilder.append("appid").append(",");
                sqlBuilder.append("appdate").append(",");
                sqlBuilder.append("appdesc").append(",");
                sqlBuilder.append("appicon").append(",");
                sqlBuilder.append("appoffic").append(",");
                sqlBuilder.append("appscore").append(",");
                sqlBuilder.append("appsize").append(",");
                sqlBuilder.append("appucount").append(",");
                sqlBuilder.append("appuper").append(",");
                sqlBuilder.append("fid").append(",");
                sqlBuilder.append("package").append(",");
                // The seventeen placeholders match the seventeen columns in the order listed, and
                // the bind indexes 1 to 17 below follow that same order.
                sqlBuilder.append("appver").append(") VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                // Beans whose package name is in the set that b.a returns are not inserted.
                Set<String> whiteList = b.a(context);
                insetStatement = database.compileStatement(sqlBuilder.toString());
                for (AppDetailBean model : source) {
                    if (!whiteList.contains(model.getPackageName())) {
                        String sortName = model.getDetailSortName();
                        Long cateId = (Long) ignoredMap.get(sortName);
                        // The sort name "home" always gets fid -1, even when it is absent from the
                        // map. Any other sort name missing from the map skips the bean.
                        if (sortName.equals("home")) {
                            cateId = -1L;
                        } else if (cateId == null) {
                            continue;
                        }
                        // Clears the values from the previous bean before new ones are bound to
                        // the reused statement.
                        insetStatement.clearBindings();
                        insetStatement.bindString(1, model.getName());
                        // Type 0 marks an app row, and it is written with status 1, flevel 1 and
                        // enable 0.
                        insetStatement.bindLong(2, 0);
                        insetStatement.bindLong(3, 1);
                        insetStatement.bindLong(4, 1);
                        insetStatement.bindLong(5, 0);
                        insetStatement.bindString(6, model.getAppId());
                        insetStatement.bindString(7, model.getAppDate());
                        insetStatement.bindString(8, model.getAppDesc());
                        insetStatement.bindString(9, model.getAppIcon());
                        // appoffic is 1 only when the flag string is exactly "false", otherwise 0.
                        insetStatement.bindLong(10, model.getOfficialFlag().equals("false") ? 1 : 0);
                        insetStatement.bindString(11, model.getAppScore());
                        insetStatement.bindString(12, model.getAppSize());
                        insetStatement.bindString(13, model.getAppUserCount());
                        insetStatement.bindString(14, model.getAppUper());
                        insetStatement.bindLong(15, cateId.longValue());
                        insetStatement.bindString(16, model.getPackageName());
                        insetStatement.bindString(17, model.getVersionName());
                        insetStatement.executeInsert();
                    }
                }
                database.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (insetStatement != null) {
                    insetStatement.close();
                }
                // endTransaction must run after every beginTransaction; without
                // setTransactionSuccessful it discards the rows.
                database.endTransaction();
            }
        }
    }

    /**
     * Returns category name to _id for every type 1 row. It returns null rather than an empty map
     * when no rows match. If two rows share a name, the one read later wins.
     */
    public static Map<String, Long> loadCategoryIds(Context context) {
        Map<String, Long> results = null;
        Cursor cursor = SuiteDatabaseHelper.getReadableDb(context).query("homecate", new String[]{"name", "_id"}, "type=?", new String[]{"1"}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            results = new HashMap<>();
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                results.put(cursor.getString(cursor.getColumnIndex("name")), Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return results;
    }
}
