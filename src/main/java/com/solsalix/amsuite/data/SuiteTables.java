/*
 * Holds the SQLite schema for the suite's local database as string constants. Each nested class
 * gives one table's name, its column names and the SQL that creates it, and Cupdate also gives SQL
 * that drops it. Other data classes build queries and ContentValues from these names, so renaming
 * a column here changes every read and write that uses it. Nothing here opens a database or runs
 * SQL; the statements only take effect where a helper executes them.
 */
package com.solsalix.amsuite.data;

import android.provider.BaseColumns;

/**
 * Only a namespace: its nested classes are reached as SuiteTables.Cupdate, SuiteTables.HomeCate
 * and so on.
 */
public class SuiteTables {
    
    /**
     * BaseColumns brings in _ID, which becomes the AUTOINCREMENT primary key. Because this is a
     * non-static inner class, its static fields must stay compile-time constants, so every value
     * is built only from literals and other constants.
     */
    public class Cupdate implements BaseColumns {
        public static final String TABLENAME         = "cupdate";
        public static final String TITLE             = "title";
        public static final String SUMMARY           = "summary";
        public static final String VERSION           = "version";
        public static final String PATH              = "path";
        public static final String CHANNEL           = "channel";
        public static final String DESC              = "desc";
        public static final String URL               = "url";
        public static final String FLAG              = "flag";
        /**
         * IF NOT EXISTS lets this run on every open without failing, but a table that already
         * exists keeps its old columns, so adding a column here needs a drop or an ALTER run
         * elsewhere. VERSION is TEXT, so in SQL "10" sorts before "9".
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        TITLE + " TEXT, " +
                        SUMMARY + " TEXT, " +
                        VERSION + " TEXT, " +
                        PATH + " TEXT, " +
                        CHANNEL + " TEXT, " +
                        DESC + " TEXT, " +
                        URL + " TEXT, " +
                        FLAG + " TEXT " +
                        ")";
        public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
    }
    public class UserAction implements BaseColumns {
        public static final String TABLENAME        = "useraction";
        public static final String ACTION           = "action";
        public static final String TARGET           = "target";
        public static final String PARAM            = "param";
        public static final String DATE             = "date";
        /**
         * An insert that leaves ACTION out gets -1. DATE is declared TEXT, so a number put there
         * is stored by SQLite as its decimal text.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        ACTION + " INTEGER DEFAULT -1, " +
                        TARGET + " TEXT, " +
                        PARAM + " TEXT, " + 
                        DATE + " TEXT" +
                        ")";
    }
    
    /**
     * Column positions in the created table follow CREATE_TABLE_SQL, not the order of these
     * constants, so code that reads a cursor by index must use the CREATE order.
     */
    public class HomeCate implements BaseColumns {
        public static final String TABLENAME        = "homecate";
        public static final String NAME             = "name";
        public static final String PACKAGE          = "package";
        public static final String TYPE             = "type";
        public static final String ENABLE           = "enable";
        public static final String DOWNLOAD_URL     = "durl";
        public static final String POSITION         = "position";
        public static final String FOLDER_ID         = "fid";
        public static final String FOLDER_LEVEL     = "flevel";
        public static final String STATUS           = "status";
        public static final String APP_COUNT  = "appcount";
        
        public static final String USER_TYPE  = "utype";
        public static final String APP_ID  = "appid";
        public static final String APP_SIZE  = "appsize";
        public static final String APP_SCORE  = "appscore";
        public static final String APP_OFFIC  = "appoffic";
        public static final String APP_DESC  = "appdesc";
        public static final String APP_ICON  = "appicon";
        public static final String APP_VERSION  = "appver";
        public static final String APP_UCOUNT  = "appucount";
        public static final String APP_UPER  = "appuper";
        public static final String APP_DATE  = "appdate";
        /**
         * An insert that leaves them out gets FOLDER_ID -1 and 0 for USER_TYPE, ENABLE, STATUS and
         * APP_OFFIC. APP_SIZE and APP_SCORE are TEXT, so SQL compares them as text, not as
         * numbers.
         */
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        NAME + " TEXT, " +
                        PACKAGE + " TEXT, " +
                        TYPE + " INTEGER, " +
                        FOLDER_ID + " INTEGER DEFAULT -1, " +
                        APP_COUNT + " INTEGER, " +
                        USER_TYPE + " INTEGER DEFAULT 0, " +
                        ENABLE + " INTEGER DEFAULT 0, " +
                        FOLDER_LEVEL + " INTEGER, " +
                        STATUS + " INTEGER DEFAULT 0, " +
                        DOWNLOAD_URL + " TEXT, " +
                        POSITION + " INTEGER, " +
                        APP_ID + " TEXT, " +
                        APP_SIZE + " TEXT, " +
                        APP_SCORE + " TEXT, " +
                        APP_OFFIC + " INTEGER DEFAULT 0, " +
                        APP_DESC + " TEXT, " +
                        APP_ICON + " TEXT, " +
                        APP_VERSION + " TEXT, " +
                        APP_UCOUNT + " INTEGER, " +
                        APP_UPER + " TEXT, " +
                        APP_DATE + " TEXT " +
                        ")";
    }
    /**
     * The schema declares no foreign key, so nothing in SQL ties CATE_ID to rows of another table.
     */
    public class AppList implements BaseColumns {
        public static final String TABLENAME        = "applist";
        public static final String NAME             = "name";
        public static final String PACKAGE          = "package";
        public static final String CATE_NAME        = "cname";
        public static final String CATE_ID          = "cid";
        public static final String ICON             = "icon";
        public static final String INSTALLED        = "installed";
        public static final String ENABLE           = "enable";
        public static final String DURL             = "durl";
        public static final String TYPE             = "type";
        public static final String DATA1            = "data1";
        public static final String DATA2            = "data2";
        public static final String CREATE_TABLE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLENAME + "(" +
                        _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        NAME + " TEXT, " +
                        PACKAGE + " TEXT, " +
                        CATE_ID + " INTEGER, " +
                        CATE_NAME + " TEXT, " +
                        ICON + " TEXT, " +
                        INSTALLED + " INTEGER DEFAULT 0, " +
                        ENABLE + " INTEGER DEFAULT 0, " +
                        DURL + " TEXT, " +
                        TYPE + " INTEGER DEFAULT 0, " +
                        DATA1 + " INTEGER, " +
                        DATA2 + " TEXT " + 
                        ")";
    }
    
    /**
     * Its SQL uses literal names and it declares no TABLENAME, so code that reaches this table
     * must repeat singleDownload and its column names exactly.
     */
    public class DownloadApp implements BaseColumns{
        
        public static final String DROP_SQL_SINGLEDOWNLOAD = "DROP TABLE IF EXISTS singleDownload";  
        
        /**
         * SQLite treats _ID the same as _id, since column names are case-insensitive. varchar(100)
         * only gives TEXT affinity and its length is not enforced. An insert that omits
         * downloadStatus gets 4.
         */
        public static final String CREATE_SQL_SINGLEDOWNLOAD = "CREATE TABLE IF NOT EXISTS singleDownload"+"("+
                "_ID INTEGER PRIMARY KEY AUTOINCREMENT,"+
                "downloadStatus INTEGER DEFAULT 4,"+
                "downloadPath varchar(100),"+
                "filePath varchar(100),"+
                "fileSize INTEGER,"+
                "downloadSize INTEGER," +
                "downloadProgress INTEGER," +
                "appId varchar(100),"+
                "appName varchar(100),"+
                "version varchar(100),"+
                "appIcon varchar(100),"+
                "referer varchar(100),"+
                "appPackageName varchar(100)"+
                ")";
    }
}
