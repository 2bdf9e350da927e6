/*
 * Builds the home screen's shortcut items from the homecate table in the suite database and adds
 * the user's recent apps. loadCategories reads the top-level rows in position order. It turns each
 * row into a single ShortcutInfo or a ShortcutList, and fills each list through addCategoryApps or
 * addRecentApps. The loader holds an application context, a LoadHandler and a LoadListener.
 * LoadTask runs loadCategories and posts the result to the handler, which passes it to the
 * listener set with setListener.
 */
package com.solsalix.amsuite.cleaner;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;

import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class HomeDataLoader {
	/**
	 * Receives the messages LoadTask posts; it is built with this loader so it can reach listener
	 * when a message arrives.
	 */
	LoadHandler handler;
	Context appContext;
	/**
	 * Read by LoadHandler on each message; while it is null, results and errors are dropped.
	 */
	LoadListener listener;

	public HomeDataLoader(Context context) {
		// LoadHandler calls the no-argument Handler constructor, so this constructor must run on a
		// thread that has a Looper, and messages are handled on that thread.
		handler = new LoadHandler(this);
		// The application context is kept in place of the given one, and LoadTask passes it to
		// loadCategories.
		appContext = context.getApplicationContext();
	}

	/**
	 * read the top level categories and build their shortcut items
	 * @param loader HomeDataLoader instance
	 * @param context android context
	 * @return list of shortcut items
	 */
	static List loadCategories(HomeDataLoader loader, Context context) {
		// Items are added in the cursor's position order; rows of an unknown type, and apps that
		// are skipped, add nothing.
		List list = new ArrayList();

		HomeCategoryDb categoryDb = new HomeCategoryDb();

		// read from sqlite
		String projection[] = new String[] { "_id", "name", "package", "appcount",
				"type", "fid", "status" };
		// Children of a list are rows whose fid holds the list's _id (see addCategoryApps), so fid
		// -1 together with enable 0 selects the enabled top-level rows.
		String selection = "fid=? and enable=?";
		String[] selectionArgs = { "-1", "0" };
		String sortOrder = "position asc";
		final SQLiteDatabase db = SuiteDatabaseHelper.getReadableDb(context);
		Cursor cursor = db.query("homecate", projection, selection,
				selectionArgs, null, null, sortOrder);
		// A null or empty cursor yields an empty list, not an error.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();

			ShortcutBase item;
			ShortcutList shortlist;
			long id;
			String name;
			int type;
			String pkg;
			int appcount;

			while (!cursor.isAfterLast()) {
				id = cursor.getInt(cursor.getColumnIndex("_id"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				type = cursor.getInt(cursor.getColumnIndex("type"));

				// Type 7 rows get the fixed bundled icon and state -100, and their status is
				// copied from the row; appcount is not read for them.
				if (type == 7) {
					ShortcutInfo iteminfo = new ShortcutInfo();
					item = iteminfo;

					pkg = cursor.getString(cursor.getColumnIndex("package"));

					iteminfo.setId(id);
					iteminfo.setLabel(name);
					iteminfo.setPackageName(pkg);
					iteminfo.setState(-100);
					iteminfo.setIcon(
							context.getResources().getDrawable(R.drawable.suite_ic_suite)
					);
					iteminfo.setStatus(cursor.getInt(
							cursor.getColumnIndex("status")
					));
				} else if (type == 0) {
					pkg = cursor.getString(cursor.getColumnIndex("package"));

					// When this lookup returns null the row is skipped, and moveToNext must run
					// before continue, or the loop would read the same row again forever.
					Drawable iconDrawable = android.support.v4.app.b
							.a(context.getPackageManager(), pkg);
					if (null == iconDrawable)  // not installed app
					{
						cursor.moveToNext();
						continue;
					}

					ShortcutInfo shortcutInfo = new ShortcutInfo();
					item = shortcutInfo;

					appcount = cursor.getInt(cursor.getColumnIndex("appcount"));
					shortcutInfo.setId(id);
					shortcutInfo.setLabel(name);
					shortcutInfo.setPackageName(pkg);
					// For a single app, the appcount column becomes the item's state.
					shortcutInfo.setState(appcount);
					shortcutInfo.setIcon(iconDrawable);
				} else if (type == 1 || type == 2) {
					shortlist = new ShortcutList();
					item = shortlist;

					shortlist.setId(id);
					shortlist.setLabel(name);
					addCategoryApps(context, categoryDb, id, shortlist);
				} else if (type == 4) {
					shortlist = new ShortcutList();
					item = shortlist;

					shortlist.setId(id);
					shortlist.setLabel(name);
					addRecentApps(context, shortlist);
				} else {
					item = null;
				}

				if (item != null) {
					// The row's type is kept as the item's level, so the type of each item in the
					// result can still be told apart.
					item.setLevel(type);
					list.add(item);
				}

				cursor.moveToNext();
			}
		}

		// An exception thrown above skips this close and reaches LoadTask, which reports it as an
		// error.
		if (cursor != null) {
			cursor.close();
		}

		return list;
	}

	/**
	 * get recent tasks
	 * @param context android context
	 * @param list ShortcutList instance
	 */
	public static void addRecentApps(Context context, ShortcutList list) {
		final PackageManager pm = context.getPackageManager();
		final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// At most 10 recent tasks are requested, including those excluded from recents; the count
		// check below turns at most 5 of them into items.
		final List<ActivityManager.RecentTaskInfo> recentTasks = am.getRecentTasks(10,
				ActivityManager.RECENT_WITH_EXCLUDED);
		int count = 0;

		String pkg;

		HashSet<String> set = new HashSet();

		for (ActivityManager.RecentTaskInfo recentInfo : recentTasks) {
			// Tasks whose base intent no longer resolves to an activity are skipped.
			final ResolveInfo resolveInfo = pm.resolveActivity(recentInfo.baseIntent, 0);
			if (resolveInfo == null) {
                continue;
            }

            pkg = resolveInfo.activityInfo.packageName;

            ApplicationInfo info = null;
            // If the lookup throws, info stays null, the system-app check below does not fire, and
            // the app can still be listed.
            try {
                info = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (info != null && (int)(info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }

            // Apps without a launch intent are skipped.
            final Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent == null) {
                continue;
            }

            // The suite's own package and packages already added are skipped; the set drops
            // duplicates when several recent tasks belong to one app.
            if(pkg.equalsIgnoreCase("com.solsalix.amsuite")
                    || set.contains(pkg)) {
                continue;
            }

            CharSequence label = resolveInfo.loadLabel(pm) ;
            String name = label.toString().trim();

            String appname = context.getResources().getString(R.string.suite_app_name);

            // Entries labelled with the suite's own app name are also skipped, whatever their
            // package.
            if(name.equals(appname)) {
                continue;
            }

            set.add(pkg);

            // ok, not system apps
            Drawable icon = android.support.v4.app.b.a(context, pm, pkg);

            ShortcutInfo item = new ShortcutInfo();
            item.setLabel(name);
            item.setPackageName(pkg);
            item.setIcon(icon);
            item.setStatus(0);

            list.add(item);
            // count starts at 0 and is checked after it is increased, so the loop stops right
            // after the fifth item, since 5 > 4.
            count++;
            if(count > 4) {
                break;
            }
		}
		
		// Recent lists always get mode 0, whereas addCategoryApps sets the mode to its count of
		// appcount -101 rows.
		list.setMode(0);
	}

	/**
	 * get category apps
	 * @param context android context
	 * @param catedb HomeCategoryDb instance
	 * @param id category id
	 * @param list ShortcutList instance
	 */
	public static void addCategoryApps(Context context, HomeCategoryDb catedb, final long id,
			ShortcutList list) {
		// Counts the children whose appcount is -101; the total becomes the list's mode.
		int count = 0;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = SuiteDatabaseHelper.getReadableDb(context);
			// Selects the rows whose fid is the category id, in ascending status order, so status
			// 0 rows come before status 1 rows.
			cursor = db.query("homecate", new String[] { "_id",
					"name", "package", "status", "type", "appcount", "appid",
					"appsize", "appicon", "durl", "appdesc", "appuper",
					"appver" }, "fid=?", new String[] { String.valueOf(id) },
					null, null, "status asc");
			ArrayList<ShortcutInfo> items = list.getItems();
			if (items != null) {
				items.clear();
			}
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();

				long _id;
				String name, pkg;
				int status, appcount, type;

				String appid, durl, appsize, app_icon, appdesc, appuper, appver;

				ShortcutInfo item;
				DownloadDao downloadDao = null;

				while (!cursor.isAfterLast()) {
					_id = cursor.getInt(cursor.getColumnIndex("_id"));
					name = cursor.getString(cursor.getColumnIndex("name"));
					pkg = cursor.getString(cursor.getColumnIndex("package"));
					status = cursor.getInt(cursor.getColumnIndex("status"));
					appcount = cursor.getInt(cursor.getColumnIndex("appcount"));

					type = cursor.getInt(cursor.getColumnIndex("type"));
					item = new ShortcutInfo();
					item.setId(_id);
					item.setLabel(name);
					item.setPackageName(pkg);
					// appcount is stored as the state for every child, the type 7 ones included.
					item.setState(appcount);

					// A type 7 child gets level 7 and the fixed bundled icon, and never takes the
					// download branch below.
					if (type == 7) {
						item.setLevel(7);
						item.setIcon(context.getResources().getDrawable(
								R.drawable.suite_ic_suite));
					} else {
						// Status 0 children are skipped, with moveToNext before continue, when the
						// lookup returns null; children with any other status are kept whatever
						// the other lookup returns.
						if (status == 0) {
							Drawable icon = android.support.v4.app.b
									.a(context.getPackageManager(), pkg);
							if (null == icon) {
								cursor.moveToNext();
								continue;
							}

							item.setIcon(icon);
						} else {
							item.setIcon(android.support.v4.app.b.a(context,
									context.getPackageManager(), pkg));
						}
					}

					if (appcount == -101) {
						count++;
					}
					// Status 1 rows other than type 7 carry the extra app fields and a download
					// status; one DownloadDao is created per call, on the first such row.
					if (status == 1
							&& type != 7) {
						appid = cursor.getString(cursor.getColumnIndex("appid"));
						durl = cursor.getString(cursor.getColumnIndex("durl"));
						appsize = cursor.getString(cursor.getColumnIndex("appsize"));
						app_icon = cursor.getString(cursor.getColumnIndex("appicon"));
						appdesc = cursor.getString(cursor.getColumnIndex("appdesc"));
						appuper = cursor.getString(cursor.getColumnIndex("appuper"));
						appver = cursor.getString(cursor.getColumnIndex("appver"));

						item.setAppDesc(appdesc);
						item.setAppIcon(app_icon);
						item.setAppSize(appsize);
						item.setAppVersion(appver);
						item.setAppUpper(appuper);
						item.setAppId(appid);
						item.setAppDownloadUrl(durl);
						// set download status
						if (downloadDao == null) {
							downloadDao = new DownloadDao(context);
						}
						item.setAppDownloadStatus(downloadDao
								.getDownloadStatus(appid));

						// Any such row turns sortEnabled on for the list; nothing here turns it
						// off.
						list.sortEnabled = true;
					}

					item.setStatus(status);
					list.add(item);

					cursor.moveToNext();
				}
			}
			// The mode is set only when the query and loop complete; an exception is printed and
			// swallowed, which leaves the items added so far and the earlier mode.
			list.setMode(count);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final void setListener(LoadListener l) {
		this.listener = l;
	}

}
