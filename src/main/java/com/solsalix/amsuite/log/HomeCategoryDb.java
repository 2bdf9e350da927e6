/*
 * Reads and writes the homecate table, which holds both categories and app entries: category rows
 * carry types 1, 2 or 4, and app rows point at a category through fid. SQLite access goes through
 * SuiteDatabaseHelper; insertCategories returns a name-to-id map of the kind insertApps reads to
 * set each fid. loadVideos stands apart, reading external video media with the context stored by
 * the one-argument constructor.
 */
package com.solsalix.amsuite.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.provider.MediaStore;

import com.solsalix.amsuite.VideoInfo;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.shortcut.ItemPosition;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCategoryDb 
{
    /**
     * Static, so the context from the most recently constructed instance is the one loadVideos
     * uses; no other method reads this field.
     */
    private static Context context;
	
	public HomeCategoryDb(){}
	public HomeCategoryDb(Context context){
		HomeCategoryDb.context=context;
	}
	
	/**
	 * Returns the fid of the first row for the package, or -1 when no row matches.
	 */
	public static long getFidByPackage(Context context, String pkg){
		SQLiteDatabase  db = SuiteDatabaseHelper.getReadableDb(context);
		long fid = -1;
		Cursor cursor = db.query("homecate", new String[]{"fid"}, "package=?", new String[]{pkg}, null, null, null);
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			fid = cursor.getLong(cursor.getColumnIndex("fid"));
		}
		
		if(cursor != null)
			cursor.close();
		
		return fid;
	}
	
	/**
	 * Only rows with status 0 are returned; the caller owns the cursor and must close it.
	 */
	public static Cursor queryByFid(Context context, long fid){
		SQLiteDatabase db = SuiteDatabaseHelper.getReadableDb(context);
		Cursor cursor = db.query("homecate", new String[]{"_id", "name", "package", "appcount"}, "fid=? and status=?",new String[]{String.valueOf(fid), "0"}, null, null, null);
		return cursor;
	}
	/**
	 * Returns null when no context has been set or the media query returns null; otherwise the
	 * videos sorted by title. Rows whose file date reads as 1970-01-01, as for a missing file, are
	 * left out.
	 */
	public static List loadVideos() { 
		
		if(context != null){
			List videos = null;
			Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			if(cursor != null){
				videos = new ArrayList();
				while(cursor.moveToNext()){
					int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
					String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
					String descripiton = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					long duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					VideoInfo video = new VideoInfo(id, name, album, artist, descripiton, mimeType, path, size,
							duration);
					if(!FileUtil.getFileModifiedDate(path).contains("1970-01-01")){
		    			videos.add(video);
		    		}else continue;
				}	
				Collections.sort(videos, new VideoTitleComparator());
				cursor.close();
			}		
			return videos;
		}else{
			
			return null;
		}
	}
	
	/**
	 * One ContentValues object is reused, and each row sets the same five keys, so no value
	 * carries over between rows. With startPosition 2 and three names, the categories get
	 * positions 2, 3 and 4, and the recent-open row, type 4, gets 5. The map holds name to row id,
	 * -1 for a failed insert, and a repeated name keeps the last id.
	 */
	public static Map insertCategories(Context context, List categories, int startPosition){
		SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		Map initCategories = new HashMap(categories.size()+1);
		for(int i=0;i<categories.size();i++){
			String name = (String)categories.get(i);
			values.put("name", name);
			values.put("type", 1);
			values.put("flevel", 1);
			values.put("position", startPosition+i);
			values.put("enable", 0);
			long id = db.insert("homecate", null, values);
			initCategories.put(name, id);
		}
		
		//最近打开分类
		String category = context.getResources().getString(R.string.suite_recent_open);
		values.put("name", category);
		values.put("type", 4);
		values.put("flevel", 1);
		values.put("position", startPosition+categories.size());
		values.put("enable", 0);
		long id = db.insert("homecate", null, values);
		initCategories.put(category, id);
		return initCategories;
	}
	
	public static void deleteAll(Context context){
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		// Removes every row, categories and apps alike.
		db.execSQL("delete from "+"homecate");
	}
	
   /**
    * The row is matched by _id, with fid used as that id.
    */
   public static void  resetAppCount(Context context, long fid, int count){
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		values.put("appcount", -100);       //固定标记值，不使用传入的count
		db.update("homecate", values, "_id=?", new String[]{String.valueOf(fid)});
	}

    /**
     * Sets status on every row of the package; queryByFid only returns rows whose status is 0.
     */
    public static void  updateStatusByPackage(Context context, String pkg, int status){
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		values.put("status", status);
		db.update("homecate", values, "package=?", new String[]{pkg});
	}
	
	/**
	 * Adds one app row per HomeCategory in a single transaction. The name comes from applications
	 * keyed by package, and the category id from categories keyed by getDownloadUrl, falling back
	 * to the id under the 其他 key, then to -1. A missing name makes bindString throw; the catch
	 * then skips setTransactionSuccessful, so every row of the batch is rolled back.
	 */
	public static void insertApps(Context context, List apps, Map categories, Map applications){
		SQLiteDatabase database=SuiteDatabaseHelper.getWritableDb(context);
		SQLiteStatement stmt = null;
		try {
			database.beginTransaction();
			final String SQL = "INSERT INTO " + "homecate" + " ("  + "name"+ "," + "type" +
					  "," + "package"+ "," + "fid"+ "," + "utype" + "," + "status" + 
                      "," + "enable" + ") VALUES(?,?,?,?,?,?,?)";
			stmt = database.compileStatement(SQL);			
			HomeCategory info;
			for(int i=0; i<apps.size(); i++){
				info = (HomeCategory)apps.get(i);
				stmt.clearBindings();
				stmt.bindString(1, (String)applications.get(info.getPkg()));
				stmt.bindLong(2, 0);
				stmt.bindString(3, info.getPkg());	
				Long fid = (Long)categories.get(info.getDownloadUrl());
				if(fid == null){
					Long defferentId = (Long)categories.get("其他");
					if(defferentId != null){
						stmt.bindLong(4, defferentId);
					}else{
						stmt.bindLong(4, -1);
					}
				}else
					stmt.bindLong(4, fid);				
				stmt.bindLong(5, 0);
				
				stmt.bindLong(6, 0);
                stmt.bindLong(7, 0);
				stmt.executeInsert();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			database.endTransaction();
		}
	}

        /**
         * Inserts at most four rows, since the break comes after the insert for index 3; each
         * row's position is its list index and its fid is -1. A failure rolls back the whole batch
         * as in insertApps.
         */
        public static void insertAppsWithDefaults(Context context, java.util.List apps, boolean hidesuite) {
		final String SQL = "INSERT INTO " + "homecate" + " ("  + "name"+ "," + "type" +
				  "," + "package"+ "," + "fid"+ "," + "utype" + "," + "status" + 
                  "," + "position" + "," + "enable" + ") VALUES(?,?,?,?,?,?,?,?)";

        final int iDefaultAppCount = 3;
  		SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
		SQLiteStatement stmt = null;
		try {
			database.beginTransaction();
			stmt = database.compileStatement(SQL);			
			HomeCategory info;
			for(int i=0; i<apps.size(); i++){
				info = (HomeCategory)apps.get(i);
				stmt.clearBindings();
				stmt.bindString(1, info.getName());
                final String pkg = info.getPkg();
                // com.solsalix.amsuite gets type 7, and status 1 unless hidesuite is set, which keeps
                // it out of queryByFid.
                if(pkg.equals("com.solsalix.amsuite"))
                {
				    stmt.bindLong(2, 7);
                }
                else
                {
				    stmt.bindLong(2, 0);
                }
				stmt.bindString(3, info.getPkg());	
				stmt.bindLong(4, -1);
				stmt.bindLong(5, 0);
                if(pkg.equals("com.solsalix.amsuite") && !hidesuite)
				    stmt.bindLong(6, 1);    
                else
				    stmt.bindLong(6, 0);	
                stmt.bindLong(7, i);
                stmt.bindLong(8, 0);
				stmt.executeInsert();
                if(i >= iDefaultAppCount)  //默认增加的应用数量已满，无需再继续
                {
                    break;
                }
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(stmt != null) stmt.close();
			database.endTransaction();
		}
	}
	
	/**
	 * Each ItemPosition's stamp picks the row by _id; enable becomes 1 only when x is 1 and y is
	 * not 7, and every updated row gets fid -1.
	 */
	public static void  updateEnableState(Context context, ItemPosition[] ips, long fid){
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		int len = ips.length;
        for(int i=0; i<len; i++)
		{
            ItemPosition ip = ips[i];
            if(ip.getX() == 1 && ip.getY() != 7){
				values.put("enable", 1);
            }else
				values.put("enable", 0);
			values.put("fid", -1L);				
			db.update("homecate", values, "_id=?", new String[]{String.valueOf(ip.getStamp())});		  
		}
	}
	
	/**
	 * Moves every row of each listed package into category fid, with one update per package.
	 */
	public static void  updateFidByPackages(Context context, String[] packages, long fid){
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		int len = packages.length;
        for(int i=0; i<len; i++)
		{
	
			values.put("fid", fid);				
			db.update("homecate", values, "package=?", new String[]{packages[i]});		  
		}
	}
	//add a category
	public static long insertCategory(Context context, String name){
		long result = -1;
        SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("type", 2);
		values.put("flevel", 1);
		values.put("enable", 0);
		result = db.insert("homecate", null, values);
		return result;
	}
	
}
