/*
 * Holds column names and CREATE TABLE statements for three tables, each as a nested class
 * implementing BaseColumns, which supplies _ID. The constants are compile-time constants, so they
 * are read through the class name without an outer instance. LocalDBHelper.onCreate runs only
 * Tops.CREATE_TABLE_SQL.
 */
package com.solsalix.amsuite.data;

import android.provider.BaseColumns;

public class LocalTables {

	public class Appcate implements BaseColumns {
		public static final String TABLENAME = "appcate";

		public static final String NAME = "name";
		public static final String PACKAGE = "package";
		public static final String CATE_ID = "cid";
		public static final String ICON = "icon";
		public static final String INSTALLED = "installed";
		public static final String ENABLE = "enable";
		public static final String DURL = "durl";
		public static final String TYPE = "type";
		public static final String DATA1 = "data1";
		public static final String DATA2 = "data2";

		/**
		 * Builds "CREATE TABLE IF NOT EXISTS appcate(_id INTEGER PRIMARY KEY AUTOINCREMENT, name
		 * TEXT, ..."; IF NOT EXISTS makes running it again a no-op.
		 */
		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NAME
				+ " TEXT, "
				+ PACKAGE
				+ " TEXT, "
				+ CATE_ID
				+ " INTEGER, "
				+ ICON
				+ " TEXT, "
				+ INSTALLED
				+ " INTEGER DEFAULT 0, "
				+ ENABLE
				+ " INTEGER DEFAULT 0, "
				+ DURL
				+ " TEXT, "
				+ TYPE
				+ " INTEGER DEFAULT 0, "
				+ DATA1
				+ " INTEGER, "
				+ DATA2
				+ " TEXT )";
	}

	public class Categories implements BaseColumns {
		public static final String TABLENAME = "categories";

		public static final String NAME = "name";
		public static final String PARENT_ID = "pid";
		public static final String ENABLE = "enable";
		public static final String TYPE = "type";
		public static final String DESTOP = "destop";
		/**
		 * This column defaults to 1, while the other flag columns default to 0.
		 */
		public static final String USER = "usr";
		public static final String APP_COUNT = "appcount";
		public static final String DATA1 = "data1";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NAME
				+ " TEXT, "
				+ PARENT_ID
				+ " INTEGER, "
				+ ENABLE
				+ " INTEGER DEFAULT 0, "
				+ TYPE
				+ " INTEGER DEFAULT 0, "
				+ DESTOP
				+ " INTEGER DEFAULT 0, "
				+ USER
				+ " INTEGER DEFAULT 1, "
				+ APP_COUNT
				+ " INTEGER DEFAULT 0, "
				+ DATA1
				+ " INTEGER )";
	}

	/**
	 * 首页
	 * */
	public class Tops implements BaseColumns {
		/**
		 * The table is named "Top", not "Tops", so queries should use TABLENAME.
		 */
		public static final String TABLENAME = "Top";

		public static final String NAME = "name";
		public static final String PACKAGE = "pkg";
		public static final String TYPE = "type";

		public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ TABLENAME
				+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ NAME
				+ " TEXT, "
				+ PACKAGE
				+ " TEXT, "
				+ TYPE
				+ " INTEGER DEFAULT 0 )";
	}

}
