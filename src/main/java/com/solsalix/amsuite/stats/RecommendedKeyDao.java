/*
 * Stores each given keyword as its own row in the recommendedkey table, all within one
 * transaction. The same compiled statement is rebound for every name. Any exception is caught and
 * printed, and the whole batch is then rolled back. Existing rows are kept and duplicate names are
 * not checked.
 */
package com.solsalix.amsuite.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public final class RecommendedKeyDao {
    public static void insertRecommendedKeys(Context context, List<String> recommendedKeyNames) {
        SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
        SQLiteStatement insetStatement = null;
        try {
            database.beginTransaction();
            StringBuilder sql = new StringBuilder();
            sql.append("INSERT INTO ").append("recommendedkey").append(" (").append("keyname").append(") VALUES(?)");
            insetStatement = database.compileStatement(sql.toString());
            for (String keyName : recommendedKeyNames) {
                insetStatement.clearBindings();
                insetStatement.bindString(1, keyName);
                insetStatement.executeInsert();
            }
            // Reached only when every insert succeeded; this is what lets endTransaction commit
            // the batch.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (insetStatement != null) {
                insetStatement.close();
            }
            database.endTransaction();
        }
    }
}
