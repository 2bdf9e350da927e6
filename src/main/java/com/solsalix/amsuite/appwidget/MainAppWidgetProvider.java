/*
 * Builds a home-screen collection widget whose grid cells come from MainRemoteViewService, and
 * routes taps on those cells. onUpdate gives each widget instance a remote adapter and a broadcast
 * template that points back to this provider. getViewAt in the service attaches per-cell fill-in
 * extras. onReceive reads the merged extras: it launches an app by package for type 0, or opens a
 * folder in ShortcutActivity for other types. A separate "mainupdate" broadcast makes every
 * instance reload its grid data.
 */
package com.solsalix.amsuite.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.ShortcutActivity;
import com.solsalix.amsuite.util.LocalAppUtil;

public class MainAppWidgetProvider extends AppWidgetProvider {

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		// Cell taps arrive here as the template broadcast from onUpdate, merged with the fill-in
		// extras set in getViewAt.
		if (action.equals("com.solsalix.amsuite.action.appwidget.mainitem")) {
			int appid = intent.getIntExtra("appwidget_item_id", 0);
			int type = intent.getIntExtra("appwidget_item_type", 1);
			// Type 0 carries a package string under appwidget_item_data, and other types carry a
			// long row id under the same key, so the getter must match the type; a missing type
			// defaults to 1 and takes the folder branch.
			if(type == 0){
				String pkgAppLink = intent.getStringExtra("appwidget_item_data");
				LocalAppUtil.lanuchApp(context, pkgAppLink);
			}else{
				long folderid = intent.getLongExtra("appwidget_item_data",-1);
				String fname = intent.getStringExtra("appwidget_item_name");
				Intent fIntent = new Intent("com.solsalix.amsuite.action.folder.open");  
				fIntent.setClass(context, ShortcutActivity.class);
				fIntent.putExtra("folderid", folderid);
				fIntent.putExtra("fname", fname);
				// Forwards the tapped cell's on-screen rectangle to the folder activity.
				fIntent.setSourceBounds(intent.getSourceBounds());
				// NEW_TASK is needed because the activity is started from a receiver context
				// rather than an activity.
				fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(fIntent);
			}
		} else if ( action.equals("com.solsalix.amsuite.action.appwidget.mainupdate") ) {
			// notifyAppWidgetViewDataChanged exists only from API 11, so older devices skip the
			// refresh.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
				ComponentName componentName = new ComponentName(context, MainAppWidgetProvider.class);
				int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
				// Makes the factory's onDataSetChanged run again for every instance of this
				// widget.
				appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.grid_view);
			}
		}
		// The base class dispatches the standard widget broadcasts, such as updates, to onUpdate.
		super.onReceive(context,intent);
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		for (int i = 0; i < appWidgetIds.length; i++) {
			// 设置Adapter
			Intent intent = new Intent(context, MainRemoteViewService.class);
			intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetIds[i]);
			// Encoding the intent, including its widget-id extra, into its data URI keeps intents
			// for different widgets from comparing equal, so each widget gets its own factory.
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_main_appwidget);
			rv.setRemoteAdapter(appWidgetIds[i], R.id.grid_view, intent);
			// empty_view is shown whenever the factory's getCount returns 0.
			rv.setEmptyView(R.id.grid_view, R.id.empty_view);

			// 设置项点击启动Activity，通过PendingIntent和Broadcast实现
			Intent toastIntent = new Intent(context,
					MainAppWidgetProvider.class);
			toastIntent.setAction("com.solsalix.amsuite.action.appwidget.mainitem");
			toastIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
					appWidgetIds[i]);
			
			intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			// Every pass uses request code 0 with FLAG_UPDATE_CURRENT, so all widgets share one
			// PendingIntent whose extras are those of the last id in the loop.
			PendingIntent toastPendingIntent = PendingIntent.getBroadcast(
					context, 0, toastIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// On a tap, the host merges this template with the cell's fill-in intent before
			// sending the broadcast.
			rv.setPendingIntentTemplate(R.id.grid_view, toastPendingIntent);
			appWidgetManager.updateAppWidget(appWidgetIds[i], rv);
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}

}
