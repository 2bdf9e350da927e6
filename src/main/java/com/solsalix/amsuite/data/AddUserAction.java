/*
 * Turns rows from the user-action store and the installed-app list into JSON arrays. addUserAction
 * forwards an event to UserActionData. getUserAction reads the stored rows back as objects with
 * action, target, param and date. getUserApplist pairs each app row from HomeCateData with its
 * folder name from getSort. Both getters return null, not an empty array, when the cursor is null
 * or has no rows.
 */
package com.solsalix.amsuite.data;

import android.content.Context;
import android.database.Cursor;

import com.solsalix.amsuite.util.AmSuiteLog;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserAction {

	/**
	 * Action codes passed as the action argument of addUserAction.
	 */
	public static final int ENTER = 0;
	public static final int LEAVE = 1;
	public static final int TAP = 2;
	public static final int SET = 3;
	
	private Context mcontext;
	private UserActionData database;
	public AddUserAction(Context context) {
		mcontext = context;
		// The field is always null at this point in a new object, so each AddUserAction gets its
		// own UserActionData.
		if (database == null) {
			database = new UserActionData();
		}
	}

	public void addUserAction(int action, String target, String param) {
		// Uses the context given to the constructor, not a per-call one.
		database.insertUserData(mcontext, action, target, param);
	}

	public JSONArray getUserAction(Context context) {
		// Stays null when there are no rows, so callers must check for null.
		JSONArray ja = null;
		Cursor c = database.queryUserData(context);
		if (c != null && c.getCount() > 0) {
			ja = new JSONArray();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				JSONObject jo = new JSONObject();
				int action = c
						.getInt(c
								.getColumnIndex("action"));
				String target = c
						.getString(c
								.getColumnIndex("target"));
				String param = c
						.getString(c
								.getColumnIndex("param"));
				long date = c
						.getLong(c.getColumnIndex("date"));
				// A JSONException is caught per object, and the object is still appended with
				// whatever keys were set before it.
				try {
					jo.put("action", action);
					jo.put("target", target);
					jo.put("param", param);
					jo.put("date", date);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ja.put(jo);
				c.moveToNext();
			}
		}
		if (c != null) {
			// The cursor is closed whether or not it had rows.
			c.close();
		}

		return ja;
	}
	
	
	public JSONArray getUserApplist(Context context) {
			
		    HomeCateData  hd= new HomeCateData();
		    
		    // Maps a folder id to its folder name; the id is looked up with each app's fid below.
		    Map<Long, String> fmap = hd.getSort( context);
		    
		    Cursor c=hd.getApp(context);
			
			JSONArray ja = null;
			
			if (c != null && c.getCount() > 0) {
				ja = new JSONArray();
				c.moveToFirst();
				while (!c.isAfterLast()) {
					JSONObject jo = new JSONObject();
					long folderid=c.getLong(c
							.getColumnIndex("fid"));
					if(AmSuiteLog.DEBUG){AmSuiteLog.dubo("folderid============="+folderid);}
					
					String pkgName=c.getString(c
							.getColumnIndex("package"));
					
					String name=c.getString(c
							.getColumnIndex("name")).trim();
					
					String sortname=fmap.get(folderid);
					
					// apps without a folder belong to the root
					if(sortname==null){
						sortname="_root";
					}
					
					try {
						jo.put("packagename", pkgName);
						jo.put("appname", name);
						jo.put("sortname", sortname);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ja.put(jo);
					c.moveToNext();
				}
			}
			if (c != null) {
				c.close();
			}
			if(AmSuiteLog.DEBUG){AmSuiteLog.dubo("3");}
			return ja;
	}
	
}
