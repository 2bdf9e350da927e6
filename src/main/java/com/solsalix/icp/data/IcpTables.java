/*
 * Holds the table and column names and the CREATE TABLE statements for the useraction, homepush
 * and cupdate tables used by the data classes. Each nested class implements BaseColumns, whose _ID
 * constant names the "_id" column that each statement declares as an AUTOINCREMENT primary key.
 */
package com.solsalix.icp.data;

import android.provider.BaseColumns;

public class IcpTables {
	public class IcpUserAction implements BaseColumns {
		public static final String TABLENAME = "useraction";
		public static final String ACTION = "action";
		public static final String TARGET = "target";
		public static final String PARAM = "param";
		public static final String DATE = "date";
		
		/**
		 * IF NOT EXISTS lets the statement run again against an existing database without error.
		 * An action inserted without a value defaults to -1, which lies outside the 0 to 3 codes
		 * of IcpAddUserAction.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLENAME+"(" + 
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				ACTION+" INTEGER DEFAULT -1, "+
				TARGET+" TEXT, "+
				PARAM+" TEXT, "+
				DATE+" TEXT)";
	}
	
	public class Homepush implements BaseColumns {
		public static final String TABLENAME = "homepush";
		public static final String HIDDEN = "hidden";
		public static final String CONTENT = "content";
		public static final String NEWS_ID = "newsid";
		public static final String LAST_SHOW_TIME = "lst";
		public static final String URL = "url";
		public static final String TITLE = "title";
		public static final String TYPE = "type";
		public static final String PARAM = "param";
		public static final String PATH = "path";

		/**
		 * hidden defaults to 0, which is the state that rows from HomePushData.addHomePush start
		 * in; type defaults to 1.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLENAME+"(" + 
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " + 
				HIDDEN +" INTEGER DEFAULT 0, "+ //是否隐藏
				LAST_SHOW_TIME+" LONG, "+
				TITLE+" TEXT, "+
				CONTENT+" TEXT, "+
				NEWS_ID+" TEXT, "+
				URL+" TEXT, "+//点击之后跳转的页面
				TYPE+" INTEGER DEFAULT 1, "+
				PARAM+" TEXT, "+
  				PATH + " TEXT)";
	}
	
	public class Cupdate implements BaseColumns {
		public static final String TABLENAME = "cupdate";
		public static final String TITLE = "title";
		public static final String SUMMARY = "summary";
		public static final String VERSION = "version";
		public static final String PATH = "path";
		public static final String CHANNEL = "channel";
		public static final String DESC="desc";
		public static final String URL="url";
		public static final String FLAG="flag";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "+TABLENAME+"(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, " + TITLE
				+ " TEXT, " + SUMMARY + " TEXT, " + VERSION + " TEXT, " + PATH + " TEXT, "+CHANNEL+" TEXT, "+DESC+" TEXT, "+URL+" TEXT, "+FLAG+" TEXT )";
		/**
		 * Removes the cupdate table together with its rows, and IF EXISTS keeps this from failing
		 * when the table is absent; CREATE_TABLE_SQL can then recreate it empty.
		 */
		public static final String DROP_SQL_TABLE = "DROP TABLE IF EXISTS " + TABLENAME;
	}
	
}
