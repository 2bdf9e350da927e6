/*
 * Reads and writes the single SQLite table homecate, which holds both folder rows and app rows,
 * through the connections SuiteDBHelper hands out. Folder rows are inserted with type 1 (preset
 * list), 2 (addFolderByUser) or 4 (the recent-open entry). App rows have type 0 and point at their
 * folder through fid, which holds that folder row's _id, while fid -1 marks items on the top-level
 * home list. Status 0 rows are treated as installed and status 1 rows as recommendations, so the
 * methods here can promote, demote or purge recommendations in place. Methods that return a Cursor
 * leave closing it to the caller, and batch inserts run one compiled statement inside a
 * transaction.
 */
package com.solsalix.amsuite.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.R;
import com.solsalix.amsuite.shortcut.ItemPosition;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.LocalAppUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HomeCateData {
	/**
	 *根据文件夹ID获取该文件夹下的所有有效pkg
	 */
	public Cursor getPkgsByFolderId(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"package"};
		// Only installed rows (status 0) of folder fid are returned, sorted by position so the
		// caller sees the order updatePositionById or addInitApps2 saved.
		String selection = "fid=? and status=?";
		String[] selectionArgs = new String[] {String.valueOf(fid),String.valueOf(0)};
		Cursor cur = db.query("homecate", columns, selection, selectionArgs, null, null, "position asc");
		return cur;
	}
	
	/**
	 * 根据pkg获取文件夹ID
	 */
	public long getFolderIdbyPkg(Context context ,String pkgname){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// -1 is returned when no row has this package, but -1 is also the fid of home-list apps,
		// so this result alone cannot tell an absent package from one on home. If several rows
		// share the package, whichever row SQLite yields first decides.
		long fid = -1;
		String[] columns = new String[]{"fid"};
		String selection = "package=?";
		String[] selectionArgs = new String[] {pkgname};
		Cursor cur = db.query("homecate", columns, selection, selectionArgs, null, null, null);
		if(cur!=null&&cur.getCount()>0){
			cur.moveToFirst();
			fid = cur.getLong(cur.getColumnIndex("fid"));
		}
		if(cur!=null){
			cur.close();
		}
		return fid;
	}
	/**
	 * 根据pkg获取文件夹ID
	 */
	public long getFolderIdbyPkg2(Context context ,String pkgname){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// Same lookup with -2 as the not-found value, which stays apart from the home fid. For
		// example, a home app gives -1 and an unknown package gives -2.
		long fid = -2;
		String[] columns = new String[]{"fid"};
		String selection = "package=?";
		String[] selectionArgs = new String[] {pkgname};
		Cursor cur = db.query("homecate", columns, selection, selectionArgs, null, null, null);
		if(cur!=null&&cur.getCount()>0){
			cur.moveToFirst();
			fid = cur.getLong(cur.getColumnIndex("fid"));
		}
		if(cur!=null){
			cur.close();
		}
		return fid;
	}
	/**
	 * Builds _id to name for every preset folder (type 1). Because keys are ids, equal names never
	 * collide.
	 */
	public Map<Long, String> getSort(Context context){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"name","_id"};
		String selection = "type=?";
		String[] selectionArgs = new String[] {String.valueOf(1)};
		Cursor curosr = db.query("homecate", columns, selection, selectionArgs, null, null, null);
		// Stays null, not empty, when no preset folder exists, so callers must check for null.
		Map<Long,String> map = null;
		if(curosr!=null&&curosr.getCount()>0){
			map = new HashMap<Long, String>();
			curosr.moveToFirst();
			while(!curosr.isAfterLast()){
				String name = curosr.getString(curosr.getColumnIndex("name"));
				long id = curosr.getLong(curosr.getColumnIndex("_id"));
				map.put(id, name);
				curosr.moveToNext();
			}
		}
		if(curosr!=null){
			curosr.close();
		}
		if(AmSuiteLog.DEBUG)
			AmSuiteLog.dubo("1");
		return map;
	}
	public Cursor getApp(Context context){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"package","name","fid"};
		// Installed app rows from all folders and from home, in no set order.
		String selection = "status=? and type=?";
		String[] selectionArgs = new String[] {String.valueOf(0),String.valueOf(0)};
		if(AmSuiteLog.DEBUG)
			AmSuiteLog.dubo("2");
		return db.query("homecate", columns, selection, selectionArgs, null, null, null);
	}
	
	
	public int getAppInFolderPos(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// Counts app rows of the folder whatever their status, so recommendations are included.
		// With 0-based, gap-free positions, e.g. three apps at 0, 1 and 2, the result 3 is the
		// next free slot.
		String sql ="select count(*) from homecate where fid ="+fid+" and type="+0;
		Cursor cursor = db.rawQuery(sql, null);
		int n = 0;
		if(cursor!=null){
			// count(*) always yields exactly one row, so an empty folder reads 0 rather than
			// failing.
			cursor.moveToFirst();
			n = cursor.getInt(0);
			cursor.close();
		}
		return n;
	}
	
	public int getFolderMemCount(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// Like getAppInFolderPos but counts installed rows only. The -1 below survives only if
		// rawQuery hands back a null cursor.
		String sql ="select count(*) from homecate where fid ="+fid+" and type="+0+" and status="+0;
		Cursor cursor = db.rawQuery(sql, null);
		int n = -1;
		if(cursor!=null){
			cursor.moveToFirst();
			n = cursor.getInt(0);
			cursor.close();
		}
		return n;
	}
	public void updateRecommendAppToInstall(Context context,String pkg){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		// Matches on package, so every copy of this package in every folder becomes status 0 at
		// once.
		String whereClause = "package=?";
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		String[] whereArgs = new String[] {pkg};
		db.update("homecate", cv, whereClause, whereArgs);
	}
	
	public void updateRecommendAppToInstall(Context context,long id){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		// Promotes just the one row with this _id, as returned by isNewAppExistRecommend.
		String whereClause = "_id=?";
		ContentValues cv = new ContentValues();
		cv.put("status", 0);
		String[] whereArgs = new String[] {String.valueOf(id)};
		db.update("homecate", cv, whereClause, whereArgs);
	}
	public void updateInstallAppToRecommend(Context context,long id){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		String whereClause = "_id=?";
		ContentValues cv = new ContentValues();
		// Turns the row back into a recommendation, which clearRecommendApps would then delete.
		cv.put("status", 1);
		String[] whereArgs = new String[] {String.valueOf(id)};
		db.update("homecate", cv, whereClause, whereArgs);
	}
	public long isNewAppExistRecommendFid(Context context,String pkg){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] clouns = {"fid"};
		String selection = "package=? and status=?";
		String[] selectionArgs = {pkg,String.valueOf(1)};
		Cursor cursor = db.query("homecate", clouns, selection, selectionArgs, null, null, null);
		// Gives the fid of one recommended row for pkg, or -1 if none. A recommendation stored on
		// home (fid -1, as addRecommendApp writes for sort name "home") also reads -1.
		long exist=-1;
		if(cursor!=null){
			int count = cursor.getCount();
			if(count>0){
				cursor.moveToPosition(0);
				exist = cursor.getLong(cursor.getColumnIndex("fid"));
			}
			cursor.close();
		}
		return exist;
	}
	
	public long isNewAppExistRecommend(Context context,String pkg){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] clouns = {"_id","fid"};
		String selection = "package=? and status=?";
		String[] selectionArgs = {pkg,String.valueOf(1)};
		Cursor cursor = db.query("homecate", clouns, selection, selectionArgs, null, null, null);
		// Gives the _id of one recommended row for pkg, or -1. That id fits
		// updateRecommendAppToInstall(Context,long).
		long exist=-1;
		if(cursor!=null){
			int count = cursor.getCount();
			if(count>0){
				cursor.moveToPosition(0);
				exist = cursor.getLong(cursor.getColumnIndex("_id"));
			}
			cursor.close();
		}
		return exist;
	}
	
	public void addRecommendFolder(Context context,List<String> list,Map<String,Long> map){
		// map is name to folder _id, as getHomeCategories builds it. Since that returns null when
		// no preset folder exists, nothing is created in that case.
		if(map!=null){
			SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
			// One ContentValues serves every insert, and each pass overwrites the same four keys,
			// so no value carries over between rows.
			ContentValues cv = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i);
				Long fid = map.get(str);
				if(fid==null){
					cv.put("name", str);
					cv.put("type", 1);
					cv.put("flevel", 1);
					cv.put("enable", 0);
					db.insert("homecate", null, cv);
				}
			}
		}
	}
	
	public void addRecommendFolder(Context context,List<String> list,Map<String,Long> map,List<String> dnameList){
		if(map!=null){
			SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
			ContentValues cv = new ContentValues();
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i);
				Long fid = map.get(str);
				// Also skips names listed in dnameList. For example, list [A,B,C] with map {A=4}
				// and dnameList [C] inserts only B.
				if(fid==null&&(dnameList==null||!dnameList.contains(str))){
					cv.put("name", str);
					cv.put("type", 1);
					cv.put("flevel", 1);
					cv.put("enable", 0);
					db.insert("homecate", null, cv);
				}
			}
		}
	}
	
	public void clearRecommendApps(Context context){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		// Removes every status 1 row in every folder and on home. Installed rows are kept.
		String whereClause = "status=?";
		String[] whereArgs = new String[] {String.valueOf(1)};
		db.delete("homecate", whereClause, whereArgs);
	}
	
	/** 添加到推荐文件夹 */
	public void addRecommendApp(Context context,List<AppDetailBean> apps,Map<String,Long> homeMap){
		// A null or empty folder map returns at once, even for apps whose sort name is "home",
		// which needs no map entry.
		if(homeMap==null||homeMap.size()<=0){
			return;
		}
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			// Everything up to setTransactionSuccessful is one unit: any exception below rolls
			// back every row inserted by this call.
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("type");
			sb.append(",");
			sb.append("status");//0安装1推荐
			sb.append(",");
			sb.append("flevel");
			sb.append(",");
			sb.append("enable");
			sb.append(",");
			sb.append("appid");
			sb.append(",");
			sb.append("appdate");
			sb.append(",");
			sb.append("appdesc");
			sb.append(",");
			sb.append("appicon");
			sb.append(",");
			sb.append("appoffic");
			sb.append(",");
			sb.append("appscore");
			sb.append(",");
			sb.append("appsize");
			sb.append(",");
			sb.append("appucount");
			sb.append(",");
			sb.append("appuper");
			sb.append(",");
			sb.append("fid");
			sb.append(",");
			sb.append("package");
			sb.append(",");
			sb.append("appver");
			sb.append(")");
			// Seventeen placeholders match the seventeen columns above, and the bind indexes 1 to
			// 17 below follow that column order.
			sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			// Installed packages are read once. Any candidate whose package is in the set is
			// skipped, so only apps not on the device become recommendations.
			Set<String> localAppSet = LocalAppUtil.getLocalAppsPkg(context);
			stmt = db.compileStatement(sb.toString());
			for(AppDetailBean app:apps){
				String pkg = app.getPackagename();
				if(localAppSet.contains(pkg)){//如果安装过就跳过
					continue;
				}
				String fname = app.getSortName();
				// The sort name picks the folder. "home" forces fid -1 even if homeMap has a
				// "home" key, and any other name missing from homeMap drops the app. E.g. homeMap
				// {game=7}: sort "game" inserts with fid 7, sort "tools" is skipped. A null sort
				// name throws on equals and rolls back the batch.
				Long idLong = homeMap.get(fname);
				if(fname.equals("home")){
					idLong = -1L;
				}else if(idLong==null){
					continue;
				}
				// bindString rejects null, so one app with any null text field throws and, through
				// the catch, undoes the whole batch.
				stmt.clearBindings();
				stmt.bindString(1,app.getAppName());
				// Fixed values: type 0 marks an app row, status 1 a recommendation, flevel 1 and
				// enable 0 keep it visible in getHomeCates when its fid is -1.
				stmt.bindLong(2, 0);
				stmt.bindLong(3, 1);
				stmt.bindLong(4, 1);
				stmt.bindLong(5, 0);
				stmt.bindString(6, app.getAppId());
				stmt.bindString(7, app.getAppDate());
				stmt.bindString(8, app.getAppDescr());
				stmt.bindString(9, app.getAppIcon());
				// appoffic gets 1 only when the text is exactly "false", and 0 for anything else.
				// E.g. "true" gives 0 and "False" also gives 0.
				String off = app.getIsofficial();
				int offical = 0;
				if(off.equals("false")){
					offical = 1;
				}
				stmt.bindLong(10, offical);
				stmt.bindString(11, app.getAppScore());
				stmt.bindString(12, app.getAppSize());
				stmt.bindString(13, app.getAppUserCount());
				stmt.bindString(14, app.getAppUserPercent());
				stmt.bindLong(15, idLong);
				stmt.bindString(16, app.getPackagename());
				stmt.bindString(17, app.getVersion());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The statement is closed before endTransaction commits or rolls back the batch.
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}
	
	public Map<String,Long> getHomeCategories(Context context){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		// The inverse of getSort: name to _id for preset folders, null when there are none. If two
		// folders share a name, the row read later wins.
		String[] columns = new String[]{"name","_id"};
		String selection = "type=?";
		String[] selectionArgs = new String[] {String.valueOf(1)};
		Cursor curosr = db.query("homecate", columns, selection, selectionArgs, null, null, null);
		Map<String,Long> map = null;
		if(curosr!=null&&curosr.getCount()>0){
			map = new HashMap<String, Long>();
			curosr.moveToFirst();
			while(!curosr.isAfterLast()){
				String name = curosr.getString(curosr.getColumnIndex("name"));
				long id = curosr.getLong(curosr.getColumnIndex("_id"));
				map.put(name, id);
				curosr.moveToNext();
			}
		}
		if(curosr!=null){
			curosr.close();
		}
		return map;
	}
	
	/** 添加推荐 */
	public void addRecommendAppByFid(Context context,long fid,List<AppDetailBean> apps){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			db.beginTransaction();
			// The column list has no fid or appver, so rows inserted here take the table's
			// defaults for those columns. No installed-package check is made either.
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("type");
			sb.append(",");
			sb.append("status");
			sb.append(",");
			sb.append("flevel");
			sb.append(",");
			sb.append("enable");
			sb.append(",");
			sb.append("appid");
			sb.append(",");
			sb.append("appdate");
			sb.append(",");
			sb.append("appdesc");
			sb.append(",");
			sb.append("appicon");
			sb.append(",");
			sb.append("appoffic");
			sb.append(",");
			sb.append("appscore");
			sb.append(",");
			sb.append("appsize");
			sb.append(",");
			sb.append("appucount");
			sb.append(",");
			sb.append("appuper");
			sb.append(",");
			sb.append("package");
			sb.append(")");
			// Fifteen placeholders match the fifteen columns, and the bind indexes below follow
			// that order.
			sb.append(" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			stmt = db.compileStatement(sb.toString());
			for(AppDetailBean app:apps){
				stmt.clearBindings();
				stmt.bindString(1, app.getAppName());
				stmt.bindLong(2, 0);
				stmt.bindLong(3, 1);
				stmt.bindLong(4, 1);
				stmt.bindLong(5, 0);
				stmt.bindString(6, app.getAppId());
				stmt.bindString(7, app.getAppDate());
				stmt.bindString(8, app.getAppDescr());
				stmt.bindString(9, app.getAppIcon());
				String off = app.getIsofficial();
				int offical = 0;
				if(off.equals("false")){
					offical = 1;
				}
				stmt.bindLong(10, offical);
				stmt.bindString(11, app.getAppScore());
				stmt.bindString(12, app.getAppSize());
				stmt.bindString(13, app.getAppUserCount());
				stmt.bindString(14, app.getAppUserPercent());
				stmt.bindString(15, app.getPackagename());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}
	
	/**
	 * Matches on _id alone, so whatever row has this id is renamed.
	 */
	public void updateFolderNameById(Context context,String name,long fid ){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		String whereClause = "_id=?";
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		String[] whereArgs = new String[] {String.valueOf(fid)};
		db.update("homecate", cv, whereClause, whereArgs);
	}
	
	public void updatePositionById(Context context,List<HomeCategory> homes){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// The list index becomes position, so the list order is what getHomeCates and
		// getPkgsByFolderId later sort by. E.g. [C,A,B] stores C=0, A=1, B=2. No transaction wraps
		// the loop, so each update commits on its own.
		for (int i = 0; i < homes.size(); i++) {
			HomeCategory home = homes.get(i);
			cv.put("position", i);
			String whereClause = "_id=?";
			String[] whereArgs = new String[] {String.valueOf(home.getId())};
			db.update("homecate", cv, whereClause, whereArgs);
		}
	}
	
	/**
	 * Empties the table: every folder, app and recommendation row.
	 */
	public void clearAllData(Context context){
		SuiteDBHelper.getWriteDb(context).execSQL("delete from homecate");
	}
	
	public void deleteAppByPkg(Context context,String pkgName){
		// Deletes every row carrying this package, in all folders and with either status.
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		String whereClause = "package=?";
		String[] whereArgs = new String[] {pkgName};
		db.delete("homecate", whereClause, whereArgs);
	}
	
	public long getFolderIdByFolder(Context context,String folderName){
		long folderId = -1;
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"_id"};
		// Matches by name on any row type, so an app row with the same name can be the one found.
		// -1 is returned when nothing matches.
		String selection = "name=?";
		String[] selectionArgs = new String[] {folderName};
		Cursor c = db.query("homecate", columns, selection, selectionArgs, null, null, null);
		if(c!=null&&c.getCount()>0){
			c.moveToPosition(0);
			folderId = c.getLong(c.getColumnIndex("_id"));
		}
		if(c!=null){
			c.close();
		}
		return folderId;
	}
	
	public long addSigleApp(Context context,HomeCategory home){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues values = new ContentValues();
		values.put("package", home.getPkg());
		values.put("name", home.getName());
		// Writes one installed, enabled-for-display app row into home.getFid() and returns the new
		// _id, or -1 if the insert fails.
		values.put("type", 0);
		values.put("fid", home.getFid());
		values.put("utype", 0);
		values.put("status", 0);
		values.put("enable", 0);
		return db.insert("homecate", null, values);
	}
	
	public Cursor getHomeCates(Context context){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"_id","name","package","appcount","type","fid","status"};
		// The top-level list: any row, folder or app, whose fid is -1 and enable is 0, in position
		// order. Rows moved into a folder, or given enable 1 by updateDimissAppFolderId, drop out.
		String selection = "fid=? and enable=?";
		String[] selectionArgs = new String[] {String.valueOf(-1),String.valueOf(0)};
		return db.query("homecate", columns, selection, selectionArgs, null, null, "position asc");
	}
	public void updateAppFolderIdAndPos(Context context,long id,long fid,int pos){
		SQLiteDatabase db =SuiteDBHelper.getWriteDb(context);
		String whereClause = "_id=?";
		ContentValues cv = new ContentValues();
		// Moves one row into folder fid at slot pos in a single update. fid -1 puts it back on the
		// home list.
		cv.put("fid", fid);
		cv.put("position", pos);
		String[] whereArgs = new String[] {String.valueOf(id)};
		db.update("homecate", cv, whereClause, whereArgs);
	}
	
	public void updateDimissAppFolderId(Context context,ItemPosition[] items,long fid){
		SQLiteDatabase db =SuiteDBHelper.getWriteDb(context);
		String whereClause = "_id=?";
		ContentValues cv = new ContentValues();
		for(ItemPosition item:items){
			// Each item (its stamp used as _id) moves to folder fid. x equal to 1 sets enable 1,
			// which keeps it out of getHomeCates, and any other x sets 0. E.g. fid -1 with items
			// x=1 and x=0: only the second shows on home. Both keys are put every pass, so the
			// shared ContentValues never keeps a stale value.
			if(item.getX()==1){
				cv.put("enable", 1);
			}else{
				cv.put("enable",0);
			}
			cv.put("fid", fid);
			String[] whereArgs = new String[] {String.valueOf(item.getStamp())};
			db.update("homecate", cv, whereClause, whereArgs);
		}
	}
	
	
	public void updateAppFolderId(Context context,String[] pkgs,long fid){
		SQLiteDatabase db =SuiteDBHelper.getWriteDb(context);
		String whereClause = "package=?";
		ContentValues cv = new ContentValues();
		// Every row of each package, recommended copies included, gets fid. Position is left as it
		// was.
		for(String pkg:pkgs){
			cv.put("fid", fid);
			String[] whereArgs = new String[] {pkg};
			db.update("homecate", cv, whereClause, whereArgs);
		}
	}
	
	public Cursor geShortCutAppsByFolderId(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"_id","name","package"};
		// Installed rows only, with no ORDER BY, so the order is whatever SQLite yields.
		String selection = "fid=? and status=?";
		String[] selectionArgs = new String[] {String.valueOf(fid),String.valueOf(0)};
		return db.query("homecate", columns, selection, selectionArgs, null, null, null);
	}
	
	public Cursor getAppsByFolderId(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"_id","name","package","status",
				"appid","appsize","appicon","durl",
				"appdesc","appuper","appver"};
		//显示全部推荐
		String selection = "fid=?";
		String[] selectionArgs = new String[] {String.valueOf(fid)};
		// Includes recommendations. Sorting by status puts installed rows (0) ahead of recommended
		// ones (1).
		return db.query("homecate", columns, selection, selectionArgs, null, null, "status asc");
	}
	
	public void addApps(Context context,List<HomeCategory> cates){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			// Bulk insert of app rows (type 0) with fid, utype, status and enable taken from each
			// HomeCategory. An exception rolls back all of them.
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("type");
			sb.append(",");
			sb.append("package");
			sb.append(",");
			sb.append("fid");
			sb.append(",");
			sb.append("utype");
			sb.append(",");
			sb.append("status");
			sb.append(",");
			sb.append("enable");
			sb.append(")");
			
			sb.append(" VALUES(?,?,?,?,?,?,?)");
			stmt = db.compileStatement(sb.toString());
			for(HomeCategory cate:cates){
				stmt.clearBindings();
				stmt.bindString(1,cate.getName());
				stmt.bindLong(2, 0);
				stmt.bindString(3, cate.getPkg());
				stmt.bindLong(4, cate.getFid());
				stmt.bindLong(5, cate.getUtype());
				stmt.bindLong(6, cate.getStatus());
				stmt.bindLong(7, cate.getEnable());
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}

	/**
	 * 添加首屏app,只取四个
	 */
	public void addInitApps2(Context context,List<HomeCategory> cates){
		// Home-list seed: each row gets fid -1, utype 0, status 0, enable 0 and its list index as
		// position.
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name"); //应用名
			sb.append(",");
			sb.append("type"); //应用类别
			sb.append(",");
			sb.append("package"); //包名
			sb.append(",");
			sb.append("fid"); // 文件夹id
			sb.append(",");
			sb.append("utype");
			sb.append(",");
			sb.append("status"); //状态 安装或者未安装
			sb.append(",");
			sb.append("position"); //位置
			sb.append(",");
			sb.append("enable");
			sb.append(")");
			
			sb.append(" VALUES(?,?,?,?,?,?,?,?)");
			stmt = db.compileStatement(sb.toString());
			for(int i = 0;i<cates.size();i++){
				HomeCategory cate = cates.get(i);
				stmt.clearBindings();
				stmt.bindString(1,cate.getName());
				stmt.bindLong(2, 0);
				stmt.bindString(3, cate.getPkg());
				stmt.bindLong(4, -1);
				stmt.bindLong(5, 0);
				stmt.bindLong(6, 0);
				stmt.bindLong(7, i);
				stmt.bindLong(8, 0);
				stmt.executeInsert();
				// The break comes after the insert, so indexes 0 to 3 are written before the loop
				// stops. A list of 2 inserts 2, and a list of 10 inserts 4.
				if(i>=3){
					break;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}
	
	
	public void addInitApps(Context context,List<HomeCategory> cates,Map<String,Long> map,Map<String,String> appMap){
		// Each app's display name comes from appMap by package, and its folder from map by the
		// app's folder name. A null map or a package missing from appMap throws and rolls back
		// every row.
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		try {
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("type");
			sb.append(",");
			sb.append("package");
			sb.append(",");
			sb.append("fid");
			sb.append(",");
			sb.append("utype");
			sb.append(",");
			sb.append("status");
			sb.append(",");
			sb.append("enable");
			sb.append(")");
			
			sb.append(" VALUES(?,?,?,?,?,?,?)");
			stmt = db.compileStatement(sb.toString());
			for(HomeCategory cate:cates){
				stmt.clearBindings();
				stmt.bindString(1,appMap.get(cate.getPkg()));
				stmt.bindLong(2, 0);
				stmt.bindString(3, cate.getPkg());
				// Folder choice falls back twice: first the app's own folder name, then the folder
				// named "其他", then fid -1. E.g. map {A=5, 其他=9}: fname A gives 5 and fname B gives
				// 9. Without "其他", B goes to -1.
				String fn = cate.getFname();
				Long lng = map.get(fn);
				if(lng==null){
					Long oid = map.get("其他");
					if(oid!=null){
						stmt.bindLong(4, oid);
					}else{
						stmt.bindLong(4, -1);
					}
				}else{
					stmt.bindLong(4, lng);
				}
				stmt.bindLong(5, 0);
				stmt.bindLong(6, 0);
				stmt.bindLong(7, 0);
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}
	/**
	 * 删除文件夹
	 */
	public void deleteFolder(Context context,long fid) {
		// Deletes only the folder row. App rows whose fid points at it are left in place.
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		String whereClause = "_id=?";
		String[] whereArgs = new String[] {String.valueOf(fid)};
		db.delete("homecate", whereClause, whereArgs);
	}
	
	/** 更新文件夹中app数量 */
	public void updateFolderAppCount(Context context,long id,int count){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// appcount is a stored number taken as given. Nothing here derives it from the member
		// rows.
		cv.put("appcount", count);
		String whereClause = "_id=?";
		String[] whereArgs = new String[] {String.valueOf(id)};
		db.update("homecate", cv, whereClause,whereArgs);
	}
	
	public void updateFolderAppCount(Context context,long[] ids,int[] counts){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// counts must be at least as long as ids. Rows are matched on _id, so the folder row whose
		// _id equals ids[i] gets counts[i].
		for(int i = 0;i<ids.length;i++){
			cv.put("appcount", counts[i]);
			String whereClause = "_id=?";
			String[] whereArgs = new String[] {String.valueOf(ids[i])};
			db.update("homecate", cv, whereClause, whereArgs);
		}
	}
	public long addFolderByUser(Context context,String fname,int appcount){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		cv.put("name", fname);
		// type 2 sets these folders apart from the preset type 1 ones. The new _id, or -1 on
		// failure, is returned.
		cv.put("type", 2);
		cv.put("appcount", appcount);
		cv.put("flevel", 1);
		cv.put("enable", 0);
		long id = db.insert("homecate", null, cv);
		return id;
	}
	/**
	 * 不需要获取id的插入
	 */
	public void addFoldersSimple(Context context,List<String> list){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		// No transaction and no duplicate check: calling twice with the same list creates each
		// folder twice.
		ContentValues cv = new ContentValues();
		for(String str:list){
			cv.put("name", str);
			cv.put("type", 1);
			cv.put("flevel", 1);
			cv.put("enable", 0);
			db.insert("homecate", null, cv);
		}
	}
	/**
	 * 需要获取id的插入
	 */
	public Map<String,Long> addInitFolders(Context context,List<String> list){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// Like addFoldersSimple but records each new _id by name. For a repeated name, e.g. [A,A],
		// two rows are inserted and the map keeps only the second id.
		Map<String,Long> cateMap = new HashMap<String, Long>(list.size());
		for(String str:list){
			cv.put("name", str);
			cv.put("type", 1);
			cv.put("flevel", 1);
			cv.put("enable", 0);
			long id = db.insert("homecate", null, cv);
			cateMap.put(str, id);
		}
		return cateMap;
	}
	
	public Map<String,Long> addInitFolders2(Context context,List<String> list,int startPos){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// Folders take positions startPos, startPos+1, and so on, and the extra map slot is for
		// the recent-open row added afterwards.
		Map<String,Long> cateMap = new HashMap<String, Long>(list.size()+1);//加一，加上最近打开
		for (int i = 0;i<list.size();i++) {
			String str = list.get(i);
			
			cv.put("name", str);
			cv.put("type", 1);
			cv.put("flevel", 1);
			cv.put("position", startPos+i);
			cv.put("enable", 0);
			long id = db.insert("homecate", null, cv);
			cateMap.put(str, id);
		}
		// The recent-open row (type 4) is named from the recent_open resource and placed right
		// after the folders. E.g. startPos 2 with [A,B] gives A=2, B=3, recent=4.
		String recentName = context.getResources().getString(R.string.recent_open);
			cv.put("name", recentName);
			cv.put("type", 4);
			cv.put("flevel", 1);
			cv.put("position", list.size()+startPos);
			cv.put("enable", 0);
			long id = db.insert("homecate", null, cv);
			cateMap.put(recentName, id);
		return cateMap;
	}
	
	
	
	/** 获取文件夹中app的包名 */
	public Cursor getInitAppsByFolderId(Context context,long fid){
		SQLiteDatabase db = SuiteDBHelper.getReadDatabase(context);
		String[] columns = new String[]{"package"};
		// Rows of any status are returned, unlike getPkgsByFolderId, and no order is applied.
		String selection = "fid=?";
		String[] selectionArgs = new String[] {String.valueOf(fid)};
		return db.query("homecate", columns, selection, selectionArgs, null, null, null);
	}
	/**
	 * 初始化文件夹中的appcount ，使用countmap
	 */
	public void updateInitFolderAppCount(Context context,Map<Long,Integer>countMap){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		ContentValues cv = new ContentValues();
		// Each entry sets appcount on the row whose _id is its key. E.g. {5=3, 9=0} sets folder 5
		// to 3 and folder 9 to 0, and keys with no matching row change nothing.
		Iterator<Map.Entry<Long, Integer>> iter = countMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<Long, Integer> entry = iter.next();
			Long key = entry.getKey();
			cv.put("appcount", entry.getValue().intValue());
			String whereClause = "_id=?";
			String[] whereArgs = new String[] {String.valueOf(key.longValue())};
			db.update("homecate", cv, whereClause,whereArgs);
		}
	}
	public void addFoldersFast(Context context,List<String> list){
		SQLiteDatabase db = SuiteDBHelper.getWriteDb(context);
		SQLiteStatement stmt = null;
		// Same type 1 folder rows as addFoldersSimple, but through one compiled statement in a
		// transaction, so on an exception none of the names are kept.
		try {
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			sb.append("INSERT INTO ");
			sb.append("homecate");
			sb.append(" (");
			sb.append("name");
			sb.append(",");
			sb.append("type");
			sb.append(",");
			sb.append("flevel");
			sb.append(",");
			sb.append("enable");
			sb.append(")");
			sb.append(" VALUES(?,?,?,?)");
			stmt = db.compileStatement(sb.toString());
			for(String str:list){
				stmt.clearBindings();
				stmt.bindString(1, str);
				stmt.bindLong(2, 1);
				stmt.bindLong(3, 1);
				stmt.bindLong(4, 0);
				stmt.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			db.endTransaction();
		}
	}

}
