/*
 * Tests of the my-apps jobs the system starts rather than the user. Each test seeds homecate rows
 * itself through insertRow and fake installed packages through install. It then does the system's
 * part: deliver hands a broadcast to the receivers the manifest declares, and runStartedService
 * runs the resulting IntentService on the test thread. The grid, the table rows, the sent
 * broadcasts and the widget's rows are checked afterwards. openMyApps marks the database ready, so
 * the main screen shows the seeded rows with no sync first. newProcess resets the cached
 * singletons and the sync state before each test, so these seeds are the only rows a test starts
 * with.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.solsalix.amsuite.appwidget.MainAppWidgetProvider;
import com.solsalix.amsuite.appwidget.MainRemoteViewService;
import com.solsalix.amsuite.bgo.SuiteHandleAppChangedService;
import com.solsalix.amsuite.bgo.SuiteTaskingService;
import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CellIcon;
import com.solsalix.amsuite.widget.DraggableCellView;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The my-apps jobs the system starts: package changes, home-screen folder, widget, background sync. */
@RunWith(RobolectricTestRunner.class)
public class MyAppsSystemJobsTest {

	/**
	 * The Robolectric application; its shadow records the broadcasts and services the app starts.
	 */
	private Application context;

	@Before
	public void newProcess() throws Exception {
		// Same reset as a new process would give, so the rows a test inserts are the only ones it
		// sees.
		Singletons.reset(IcpPreferences.class, AppManager.class, SyncManager.class, SuiteDatabaseHelper.class);
		AppState.syncState = 0;
		LocalServers.start();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Gives the package a launcher activity so app lists include it; no icon is set here, so tests
	 * that draw the cell set one themselves.
	 */
	private void install(String pkg, String label) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(context.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's part: hands a broadcast to the receivers the manifest declares for it. */
	private void deliver(Intent intent) throws Exception {
		// assertFalse makes a missing manifest declaration fail here rather than pass silently.
		List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
		assertFalse(receivers.isEmpty());
		for (ResolveInfo receiver : receivers) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
		}
	}

	/** Runs the started service of this type, on this thread. */
	private void runStartedService(Class<? extends IntentService> type) throws Exception {
		// The first idle runs posted work that may be what starts the service.
		idle();
		Intent intent;
		// Other started services are skipped until one of the requested type; if none was started,
		// the queue runs out and the loop throws.
		do {
			intent = shadowOf(context).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(type.getName()));
		// onHandleIntent is protected, hence reflection; create() runs onCreate first, and the
		// second idle delivers whatever the service posted to the main thread.
		Method handle = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
		handle.setAccessible(true);
		handle.invoke(Robolectric.buildService(type, intent).create().get(), intent);
		idle();
	}

	private CellIcon cellOf(DraggableCellView grid, String pkg) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			Object tag = grid.getChildAt(i).getTag();
			// Only ShortcutInfo tags (apps) are compared, so folder cells never match; null comes
			// back when the package is not on the grid.
			if (tag instanceof ShortcutInfo && pkg.equals(((ShortcutInfo) tag).getPackageName())) {
				return (CellIcon) grid.getChildAt(i);
			}
		}
		return null;
	}

	/** Opens the main screen's "my" tab (pindex 2) on the home rows an earlier sync left. */
	private ActivityController<IcpMainActivity> openMyApps() {
		// Marks the database ready, so the main screen loads the seeded rows at once.
		AppManager.getInstance(context).setDbReady(true);
		ActivityController<IcpMainActivity> main = Robolectric.buildActivity(IcpMainActivity.class,
				new Intent(context, IcpMainActivity.class).putExtra("pindex", 2)).setup();
		idle();
		return main;
	}

	/** The last broadcast the app sent with this action. */
	private Intent sent(String action) {
		// Keeps the last matching broadcast, not the first; null comes back when none was sent.
		Intent last = null;
		for (Intent sent : shadowOf(context).getBroadcastIntents()) {
			if (action.equals(sent.getAction())) {
				last = sent;
			}
		}
		return last;
	}

	private long rows(String table, String where) {
		// A null where counts every row of the table.
		return DatabaseUtils.queryNumEntries(SuiteDatabaseHelper.getReadableDb(context), table, where);
	}

	/**
	 * Returns the new row's _id, which the tests pass as fid to file an app inside that folder:
	 * type 1 with fid -1 is a top-level folder, type 0 with the folder's id is an app inside it.
	 */
	private long insertRow(String name, String pkg, int type, long fid) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("package", pkg);
		row.put("type", type);
		row.put("fid", fid);
		return SuiteDatabaseHelper.getWritableDb(context).insert("homecate", null, row);
	}

	/** An installed app appears in the grid marked new until it is opened; removing it takes it away, from a folder too. */
	@Test
	public void packageAddedAndRemoved() throws Exception {
		install("com.android.browser", "Browser");
		// The icon lets the browser's cell draw.
		shadowOf(context.getPackageManager()).setApplicationIcon("com.android.browser", new ColorDrawable(0xff3388cc));
		insertRow("Browser", "com.android.browser", 0, insertRow("工具", null, 1, -1));
		IcpMainActivity main = openMyApps().get();
		DraggableCellView grid = (DraggableCellView) main.findViewById(com.solsalix.icp.R.id.cellview);

		install("com.example.notes", "Notes");
		// The added broadcast starts SuiteHandleAppChangedService, which puts the new app on the
		// grid with state -101.
		deliver(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
		runStartedService(SuiteHandleAppChangedService.class);
		CellIcon cell = cellOf(grid, "com.example.notes");
		assertNotNull(cell);
		ShortcutInfo app = (ShortcutInfo) cell.getTag();
		assertEquals(-101, app.getState());

		// Down on the cell and a grid click launch it; its state becomes -100, and its row's
		// appcount is written as -100.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cell.getLeft() + 1, cell.getTop() + 1, 0));
		grid.performClick();
		assertEquals("com.example.notes", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
		assertEquals(-100, app.getState());
		assertEquals(1, rows("homecate", "appcount=-100 and _id=" + app.getId()));

		// The removal goes through the same broadcast and service and takes the cell off the grid.
		deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")));
		runStartedService(SuiteHandleAppChangedService.class);
		assertEquals(null, cellOf(grid, "com.example.notes"));

		// a folder's only app goes too
		deliver(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.android.browser")));
		runStartedService(SuiteHandleAppChangedService.class);
		// The folder stays at child 0 with no items left.
		assertEquals(0, ((ShortcutList) grid.getChildAt(0).getTag()).size());
	}

	/** A folder dragged onto "send to desktop" gets a launcher shortcut; it opens the folder's apps and launches one. */
	@Test
	public void folderShortcutOnHomeScreen() throws Exception {
		install("com.android.browser", "Browser");
		insertRow("Browser", "com.android.browser", 0, insertRow("工具", null, 1, -1));
		IcpMainActivity main = openMyApps().get();
		DraggableCellView grid = (DraggableCellView) main.findViewById(com.solsalix.icp.R.id.cellview);
		View folder = grid.getChildAt(0);
		// Down on the folder, then a long click, starts a drag; 100 ms of looper time lets it get
		// going before the move.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, folder.getLeft() + 1, folder.getTop() + 1, 0));
		grid.onLongClick(grid);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The drop at (10, 10) sends an INSTALL_SHORTCUT broadcast.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0));
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

		// The shortcut's Intent is taken from the last such broadcast.
		Intent open = sent("com.android.launcher.action.INSTALL_SHORTCUT").getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		// the launcher starts the shortcut with its icon's bounds
		open.setSourceBounds(new Rect(100, 300, 196, 396));
		// ShortcutActivity lists the folder's single app, and a click on it launches browser.
		ShortcutActivity popup = Robolectric.buildActivity(ShortcutActivity.class, open).setup().get();
		AdapterView<?> apps = (AdapterView<?>) popup.findViewById(com.solsalix.icp.R.id.appgrid);
		assertEquals(1, apps.getAdapter().getCount());
		apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
		assertEquals("com.android.browser", shadowOf(popup).getNextStartedActivity().getComponent().getPackageName());
	}

	/** The widget shows the top-level rows, reloads them on the grid's change broadcast, and a tapped folder opens. */
	@Test
	public void appWidget() throws Exception {
		install("com.example.notes", "Notes");
		insertRow("工具", null, 1, -1);
		AppWidgetManager widgets = AppWidgetManager.getInstance(context);
		// Creates a widget of this provider with this layout and returns its id for the calls
		// below.
		int id = shadowOf(widgets).createWidget(MainAppWidgetProvider.class, com.solsalix.icp.R.layout.layout_main_appwidget);
		// the host binds the widget's list service and shows its rows in the widget's grid
		Intent bind = new Intent(context, MainRemoteViewService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		// Builds the list service and takes its factory; onCreate loads the top-level rows.
		final RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(MainRemoteViewService.class, bind).create().get().onGetViewFactory(bind);
		rows.onCreate();
		final AdapterView<BaseAdapter> grid = (AdapterView<BaseAdapter>) shadowOf(widgets).getViewFor(id).findViewById(com.solsalix.icp.R.id.grid_view);
		// The grid gets an adapter that wraps the factory, so it shows the rows a widget host
		// would.
		grid.setAdapter(new BaseAdapter() {
			public int getCount() { return rows.getCount(); }
			public Object getItem(int i) { return null; }
			public long getItemId(int i) { return rows.getItemId(i); }
			public int getViewTypeCount() { return rows.getViewTypeCount(); }
			public View getView(int i, View old, ViewGroup parent) {
				RemoteViews item = rows.getViewAt(i);
				// Marks each row as a collection child, as a host does for list items, before
				// applying it.
				item.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
				return item.apply(context, parent);
			}
		});
		// At first only the folder row is there.
		assertEquals(1, grid.getAdapter().getCount());

		// the my-apps grid closes with a new app on it and tells the widget
		insertRow("Notes", "com.example.notes", 0, -1);
		// Closing the grid with the notes row present sends the mainupdate broadcast, which
		// deliver passes to its receivers.
		openMyApps().pause().stop().destroy();
		deliver(sent("com.solsalix.amsuite.action.appwidget.mainupdate"));
		// an adaptive or vector icon is no BitmapDrawable
		shadowOf(context.getPackageManager()).setApplicationIcon("com.example.notes", new ColorDrawable(0xff3388cc));
		// The factory reloads and the adapter refreshes, giving the notes app plus the folder, 2
		// rows.
		rows.onDataSetChanged();
		grid.getAdapter().notifyDataSetChanged();
		assertEquals(2, grid.getAdapter().getCount());

		// Measuring and laying out at 480 by 800 creates the child views the clicks need.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		// Row 0 launches notes; row 1, the folder, opens ShortcutActivity with the folder name in
		// fname.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		assertEquals("com.example.notes", shadowOf(context).getNextStartedActivity().getPackage());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		idle();
		Intent open = shadowOf(context).getNextStartedActivity();
		ShortcutActivity folder = Robolectric.buildActivity(ShortcutActivity.class, open).setup().get();
		assertEquals("工具", ((TextView) folder.findViewById(com.solsalix.icp.R.id.fname)).getText().toString());
	}

	/** A connection starts the sync pass (version, home list, tabs, hot tags, daily upload); the my tab starts the daily phone-info upload and its folder shows the store's apps dimmed. */
	@Test
	public void backgroundSyncAndUploads() throws Exception {
		install("com.android.browser", "Browser");
		insertRow("Browser", "com.android.browser", 0, insertRow("工具", null, 1, -1));
		// One recorded action gives the daily upload something to send.
		new UserActionStore(context).recordAction(2, "打开", "");
		// The connectivity broadcast starts SuiteTaskingService, which runs the whole sync pass in
		// one call.
		deliver(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		runStartedService(SuiteTaskingService.class);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		AppManager settings = AppManager.getInstance(context);
		// The pass must leave: an apk download URL, talentEquip rows, exactly 7 recommendedkey
		// rows, an empty useraction table after the upload, today's date in yyyy-MM-dd as the last
		// upload, and homecate rows with status 1.
		assertTrue(settings.getDownloadUrl().endsWith(".apk"));
		assertTrue(rows("talentEquip", null) > 0);
		assertEquals(7, rows("recommendedkey", null));
		assertEquals(0, rows("useraction", null));
		assertEquals(today, settings.getLastUploadDate());
		assertTrue(rows("homecate", "status=1") > 0);

		// With needStartService set, opening the main screen starts SuiteUserInstalledService,
		// whose run records today as the last install date.
		AppState.needStartService = true;
		IcpMainActivity main = openMyApps().get();
		runStartedService(SuiteUserInstalledService.class);
		assertEquals(today, settings.getLastInstallDate());

		// the folder shows the store's recommendation after its apps, dimmed
		DraggableCellView grid = (DraggableCellView) main.findViewById(com.solsalix.icp.R.id.cellview);
		// A down on the folder at child 0 and a grid click open it for a result.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, grid.getChildAt(0).getLeft() + 1, grid.getChildAt(0).getTop() + 1, 0));
		grid.performClick();
		FolderActivity folder = Robolectric.buildActivity(FolderActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
		GridView apps = (GridView) folder.findViewById(com.solsalix.icp.R.id.cell_grid);
		// The last cell is the store's recommendation, drawn at alpha 0.5 exactly.
		assertEquals(0.5f, apps.getChildAt(apps.getChildCount() - 1).findViewById(com.solsalix.icp.R.id.icon).getAlpha(), 0);
	}
}
