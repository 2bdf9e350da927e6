/*
 * Supplies the grid cells for MainAppWidgetProvider's widget. The factory loads home entries from
 * a HomeCateData cursor into mList, both on creation and whenever the provider signals a data
 * change, and drops rows of type 4. getViewAt turns each entry into a cell with a label, an icon
 * and fill-in extras that the provider's onReceive reads on a tap. App entries (type 0) use the
 * installed app's icon. Other entries use an image file named by their row id in the app's files
 * directory, with bg_floder as the fallback.
 */
package com.solsalix.amsuite.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.data.HomeCateData;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.util.MakeIconUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainRemoteViewService extends RemoteViewsService {
	  @Override
	  public RemoteViewsFactory onGetViewFactory(Intent intent) {
	    // The factory gets the application context, which it uses for the cursor query, the
	    // package manager and the files directory.
	    return new MainRemoteViewFactory(this.getApplicationContext(), intent);
	  }

	  /**
	   * An inner, non-static class, so getViewAt can call the enclosing service's getResources().
	   */
	  class MainRemoteViewFactory implements RemoteViewsFactory {
	    private List<HomeCategory> mList;
	    private Context mContext;
	    private PackageManager mPm;
	    private int mAppWidgetId;
	    
	    public MainRemoteViewFactory(Context context, Intent intent) {
	      mContext = context;
	      mPm = mContext.getPackageManager();
	      mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
	      // The list stays empty until onCreate fills it, so getCount returns 0 before then.
	      mList = new ArrayList<HomeCategory>();
	    }

	    @Override
	    public void onCreate() {
	      HomeCateData homedata = new HomeCateData();
	      Cursor cursor = homedata.getHomeCates(mContext);
	      // A null cursor or one with no rows leaves the list empty, and the widget then shows its
	      // empty view.
	      if(cursor != null && cursor.getCount()>0){
	    	  // continue still runs moveToNext in the loop header, so type-4 rows are skipped
	    	  // without stalling the loop.
	    	  for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
	 	    	HomeCategory home = null;
	 	    	int type = cursor.getInt(cursor.getColumnIndex("type"));
	      		// Only type 0 rows read package and fid; every kept row also gets its id, name and
	      		// type.
	      		if(type == 0){
	      			home = new HomeCategory();
	      			String pkg = cursor.getString(cursor.getColumnIndex("package"));
	      			home.setPkg(pkg);
	      			long fid = cursor.getLong(cursor.getColumnIndex("fid"));
	      			home.setFid(fid);
	      		}else if(type == 4){
	      			continue;
	      		}else{
	      			home = new HomeCategory();
	      		}
	      			home.setType(type);
	  		  	
	  		  	// For entries other than apps, this _id both names the icon file and is sent as
	  		  	// the folder id when the cell is tapped.
	  		  	long id = cursor.getLong(cursor.getColumnIndex("_id"));
	  		  	String name = cursor.getString(cursor.getColumnIndex("name"));
	  		  	home.setId(id);
	  		  	home.setType(type);
	      		home.setName(name);
			  	
			  	mList.add(home);
	 	   	 }
	      }
	      if(cursor != null){
	    	  cursor.close();
	      }
	    } 
	    @Override
	    public void onDestroy() {
	    }
	    @Override
	    public int getCount() {
	      return mList.size();
	    }
	    @Override
	    public RemoteViews getViewAt(int position) {
	      RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.layout_main_appwidget_item);
	      HomeCategory home = mList.get(position);
	      rv.setTextViewText(R.id.app_text, home.getName());
	      
	      int type = home.getType();
	      Bitmap dicon = null;
	      if(type == 0){
		      try {
					// NameNotFoundException means the package is no longer installed, so the
					// folder background is used instead.
					dicon = MakeIconUtil.drawableToBitmap(mPm.getApplicationIcon(home.getPkg()));
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					dicon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_floder);
				}
	      }else{
				// For example, id 12 reads <filesDir>/12; decodeFile returns null when the file is
				// missing or unreadable, which triggers the default image.
				dicon = BitmapFactory.decodeFile(mContext.getFilesDir().getAbsolutePath() + File.separator + home.getId());
				if(dicon == null){
					dicon = BitmapFactory.decodeResource(getResources(), R.drawable.bg_floder);
				}
	      }
		  rv.setImageViewBitmap(R.id.app_icon, dicon);
		  
		  // 设置响应 Intent
		  Bundle extras = new Bundle();
		  // This is the list position, not the database id; the provider reads it as appid.
		  extras.putInt("appwidget_item_id", position);
		  extras.putInt("appwidget_item_type", type);
		  extras.putString("appwidget_item_name", home.getName());
		  // The value type under appwidget_item_data follows the item type, matching the getters
		  // in the provider's onReceive.
		  if(type == 0){
			  extras.putString("appwidget_item_data", home.getPkg());
		  }else{
			  extras.putLong("appwidget_item_data", home.getId());
		  }
		  Intent fillInIntent = new Intent();
		  fillInIntent.putExtras(extras);
		  // app_item is the tappable view; its fill-in intent is merged with the provider's
		  // broadcast template.
		  rv.setOnClickFillInIntent(R.id.app_item, fillInIntent);
	      return rv;
	    }
	  
	    @Override
	    public RemoteViews getLoadingView() {  
	        // Returning null makes the host use its default loading view.
	        return null;  
	    }  
    
	    @Override
	    public int getViewTypeCount() {
	      return 1;
	    }
	    @Override
	    public long getItemId(int position) {
	      // Positions serve as ids, which matches hasStableIds returning false.
	      return position;
	    }
	    @Override
	    public boolean hasStableIds() {  
	      return false;
	    }
	    @Override
	    public void onDataSetChanged() {
	      // The list is cleared first so that each refresh replaces the entries instead of
	      // appending duplicates; the reload repeats onCreate's row mapping.
	      mList.clear();
	      HomeCateData homedata = new HomeCateData();
	      Cursor cursor = homedata.getHomeCates(mContext);
	      if(cursor != null && cursor.getCount()>0){
	    	  for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()){
	 	    	HomeCategory home = null;
	 	    	int type = cursor.getInt(cursor.getColumnIndex("type"));
	      		if(type == 0){
	      			home = new HomeCategory();
	      			String pkg = cursor.getString(cursor.getColumnIndex("package"));
	      			home.setPkg(pkg);
	      			long fid = cursor.getLong(cursor.getColumnIndex("fid"));
	      			home.setFid(fid);
	      		}else if(type == 4){
	      			continue;
	      		}else{
	      			home = new HomeCategory();
	      		}
	      			home.setType(type);
	  		  	
	  		  	long id = cursor.getLong(cursor.getColumnIndex("_id"));
	  		  	String name = cursor.getString(cursor.getColumnIndex("name"));
	  		  	home.setId(id);
	  		  	home.setType(type);
	      		home.setName(name);
			  	
			  	mList.add(home);
	 	   	 }
	      }
	      if(cursor != null){
	    	  cursor.close();
	      }
	    }
	  }
}
