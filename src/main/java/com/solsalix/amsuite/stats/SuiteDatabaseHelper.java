/*
 * Opens the app's SQLite database "suite" through one shared SQLiteOpenHelper. The data-access
 * classes fetch it only via the static getWritableDb and getReadableDb. onCreate builds every
 * table for a fresh database. onUpgrade adds the tables introduced in schema version 2 and
 * rebuilds cupdate. Both callbacks run from the first get call that opens the file.
 */
package com.solsalix.amsuite.stats;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SuiteDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on the first getInstance call and kept for the life of the process. It is built from
     * the context passed on that first call.
     */
    private static SuiteDatabaseHelper sInstance;

    private SuiteDatabaseHelper(Context context) {
        // Database file "suite" at schema version 2. Opening a file stored with a lower version
        // runs onUpgrade.
        super(context, "suite", (SQLiteDatabase.CursorFactory) null, 2);
    }

    /**
     * getWritableDatabase opens or creates the file, running onCreate or onUpgrade the first time,
     * and the helper returns the same database on later calls.
     */
    public static SQLiteDatabase getWritableDb(Context context) {
        SQLiteDatabase database = getInstance(context).getWritableDatabase();
        if (!database.isOpen()) {
            SQLiteDatabase.openDatabase("suite", null, 0);
        }
        return database;
    }

    public static SQLiteDatabase getReadableDb(Context context) {
        SQLiteDatabase database = getInstance(context).getReadableDatabase();
        if (!database.isOpen()) {
            SQLiteDatabase.openDatabase("suite", null, 0);
        }
        return database;
    }

    /**
     * Runs only when the database file does not exist yet, so existing installs get new tables
     * only through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS applist(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT, cid INTEGER, cname TEXT, icon TEXT, installed INTEGER DEFAULT 0, enable INTEGER DEFAULT 0, durl TEXT, type INTEGER DEFAULT 0, data1 INTEGER, data2 TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS singleDownload(_ID INTEGER PRIMARY KEY AUTOINCREMENT,downloadStatus INTEGER DEFAULT 7,downloadPath varchar(100),filePath varchar(100),fileSize INTEGER,downloadSize INTEGER,downloadProgress INTEGER,appId varchar(100),appName varchar(100),version varchar(100),appIcon varchar(100),referer varchar(100),appPackageName varchar(100))");
        // The unique index allows at most one singleDownload row per appId, so a second insert
        // with the same appId fails.
        db.execSQL("CREATE UNIQUE INDEX single_dl_index_name ON singleDownload(appId)");
        // homecate mixes category rows (type 1) and app rows (type 0). An app's fid holds its
        // category's _id, and it defaults to -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS homecate(_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, package TEXT, type INTEGER, fid INTEGER DEFAULT -1, appcount INTEGER DEFAULT -100, utype INTEGER DEFAULT 0, enable INTEGER DEFAULT 0, flevel INTEGER, status INTEGER DEFAULT 0, durl TEXT, position INTEGER, appid TEXT, appsize TEXT, appscore TEXT, appoffic INTEGER DEFAULT 0, appdesc TEXT, appicon TEXT, appver TEXT, appucount INTEGER, appuper TEXT, appdate TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS cupdate(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, summary TEXT, version TEXT, path TEXT, channel TEXT, desc TEXT, url TEXT, flag TEXT )");
        // UserActionStore writes date as epoch milliseconds, even though the column is declared
        // TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS useraction(_id INTEGER PRIMARY KEY AUTOINCREMENT, action INTEGER DEFAULT -1, target TEXT, param TEXT, date TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS talentEquip(_ID INTEGER PRIMARY KEY AUTOINCREMENT,tabName varchar(100),sortName varchar(100),tabId INTEGER,pkgCount INTEGER,tabImgUrl varchar(100),tabBgColor varchar(100),appPackageName varchar(100))");
        db.execSQL("CREATE TABLE IF NOT EXISTS recommendedkey(_id INTEGER PRIMARY KEY AUTOINCREMENT, keyname TEXT )");
        // multhreaddownload.FileService: one row per download thread of a url.
        db.execSQL("CREATE TABLE IF NOT EXISTS fileDownLog(_id INTEGER PRIMARY KEY AUTOINCREMENT, downpath varchar(100), threadId INTEGER, downLength INTEGER, filePath varchar(100), fileSize INTEGER, appId varchar(100), appName varchar(100), version varchar(100), appIcon varchar(100), referer varchar(100), appPackageName varchar(100))");
    }

    /**
     * Runs when the stored version is lower than 2. IF NOT EXISTS leaves tables and the index
     * untouched when they already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS talentEquip(_ID INTEGER PRIMARY KEY AUTOINCREMENT,tabName varchar(100),sortName varchar(100),tabId INTEGER,pkgCount INTEGER,tabImgUrl varchar(100),tabBgColor varchar(100),appPackageName varchar(100))");
            db.execSQL("CREATE TABLE IF NOT EXISTS singleDownload(_ID INTEGER PRIMARY KEY AUTOINCREMENT,downloadStatus INTEGER DEFAULT 7,downloadPath varchar(100),filePath varchar(100),fileSize INTEGER,downloadSize INTEGER,downloadProgress INTEGER,appId varchar(100),appName varchar(100),version varchar(100),appIcon varchar(100),referer varchar(100),appPackageName varchar(100))");
            db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS single_dl_index_name ON singleDownload(appId)");
            db.execSQL("CREATE TABLE IF NOT EXISTS recommendedkey(_id INTEGER PRIMARY KEY AUTOINCREMENT, keyname TEXT )");
        }
        // cupdate is dropped on every upgrade and created again empty.
        db.execSQL("DROP TABLE IF EXISTS cupdate");
        db.execSQL("CREATE TABLE IF NOT EXISTS cupdate(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, summary TEXT, version TEXT, path TEXT, channel TEXT, desc TEXT, url TEXT, flag TEXT )");
    }

    /**
     * Lazily creates the single helper that both database getters share.
     */
    private static SuiteDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SuiteDatabaseHelper(context);
        }
        return sInstance;
    }
}
