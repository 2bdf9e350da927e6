/*
 * Tests of the my-apps tab, driven the way a user reaches it: IcpHelper starts first, the test
 * waits until AppState.syncState leaves SYNCING, and then IcpMainActivity opens on "pindex" 2 and
 * the test waits until its DraggableCellView grid has children. Before each test, newProcess
 * clears the cached singletons and the static AppState flags, starts the local servers and
 * installs five launcher apps, so each test begins from an empty database synced from the
 * app-store server. The helpers touch and tap feed MotionEvents straight into the grid, cell finds
 * a grid child by its label, and column reads the homecate table, which is how the tests check
 * what was saved.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.solsalix.amsuite.bgo.SuiteDSuiteService;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.widget.CellIcon;
import com.solsalix.amsuite.widget.DraggableCellView;
import com.solsalix.icp.IcpHelper;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.localserver.LocalServer;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The my-apps tab's jobs, from the launcher (IcpHelper) through the "my" tab, against the local app-store server. */
@RunWith(RobolectricTestRunner.class)
public class MyAppsJobsTest {

	/**
	 * The Robolectric application, set again before each test.
	 */
	private Context context;

	@Before
	public void newProcess() throws Exception {
		// Clears the cached singletons so no test reuses an earlier test's preferences, settings,
		// sync manager or database helper; the AppState fields are static and are set back for the
		// same reason.
		Singletons.reset(IcpPreferences.class, AppManager.class, SyncManager.class, SuiteDatabaseHelper.class);
		AppState.syncState = 0;
		AppState.downloading = false;
		LocalServers.start();
		context = RuntimeEnvironment.getApplication();
		IcpPreferences.getInstance(context).setFirstRun(false);
		// Each package gets the last part of its name as its label, so "com.android.music" becomes
		// "music". It also gets an icon and a .Main activity with a MAIN/LAUNCHER filter, so
		// queries for launcher apps list it.
		for (String pkg : new String[] { "com.android.music", "com.android.calendar", "com.android.browser", "com.android.camera", "com.example.notes" }) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = pkg;
			info.applicationInfo.nonLocalizedLabel = pkg.substring(pkg.lastIndexOf('.') + 1);
			shadowOf(context.getPackageManager()).installPackage(info);
			shadowOf(context.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(0xff3388cc));
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Up to 300 rounds of a 20 ms sleep and a main-looper idle, about 6 s of real time, stopping
	 * as soon as done is true. A timeout is not reported here; the assertions that follow fail
	 * instead. The final idle runs messages posted just as the condition became true.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 300 && !done.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Launches as the user does (IcpHelper starts the sync), then opens the "my" tab (pindex 2) once the grid is loaded. */
	private ActivityController<IcpMainActivity> openMyApps() throws Exception {
		Robolectric.buildActivity(IcpHelper.class).setup();
		// The main screen is opened only after this first sync leaves SYNCING.
		waitFor(() -> AppState.syncState != AppState.SYNCING);
		ActivityController<IcpMainActivity> main = Robolectric.buildActivity(IcpMainActivity.class,
				new Intent(context, IcpMainActivity.class).putExtra("pindex", 2)).setup();
		// The sync state is checked again because the main screen may start another pass; the grid
		// must also have children.
		waitFor(() -> AppState.syncState != AppState.SYNCING && grid(main.get()).getChildCount() > 0);
		return main;
	}

	private static DraggableCellView grid(Activity main) {
		return (DraggableCellView) main.findViewById(R.id.cellview);
	}

	private static View cell(Activity main, String label) {
		DraggableCellView grid = grid(main);
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Labels are compared through each child's ShortcutBase tag; the first match wins, and
			// null comes back when no child matches.
			if (label.equals(((ShortcutBase) grid.getChildAt(i).getTag()).getLabel())) {
				return grid.getChildAt(i);
			}
		}
		return null;
	}

	private static void touch(DraggableCellView grid, int action, float x, float y) {
		// Event and down times are 0 and meta state is 0; the grid itself is passed as the touched
		// view.
		grid.onTouch(grid, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Taps a grid cell the way DraggableCellView sees a tap: down on the cell, then its click. */
	private static void tap(Activity main, View cell) {
		// getLeft and getTop are relative to the grid, so the down lands at the cell's centre in
		// the grid's own coordinates; that down is what ties the grid-level click to this cell.
		touch(grid(main), MotionEvent.ACTION_DOWN, cell.getLeft() + cell.getWidth() / 2f, cell.getTop() + cell.getHeight() / 2f);
		grid(main).performClick();
	}

	private static Object column(Context context, String column, String pkgOrName) {
		// Matches either the package column or the name column, so one helper finds both app rows
		// and folder rows by name.
		Cursor c = SuiteDatabaseHelper.getReadableDb(context).rawQuery(
				"select " + column + " from homecate where package=? or name=?", new String[] { pkgOrName, pkgOrName });
		// The value comes back as a String even for integer columns, and as "none" when no row
		// matches, so callers parse numbers themselves.
		Object value = c.moveToFirst() ? c.getString(0) : "none";
		c.close();
		return value;
	}

	/** An empty category list from the server fails the sync (error panel); retry syncs again and fills the grid. */
	@Test
	public void emptyServerListFailsAndRetryFillsGrid() throws Exception {
		// The server's category JSON is private, so reflection swaps in an empty list for the
		// first sync only.
		Field dataField = LocalServer.class.getDeclaredField("data");
		dataField.setAccessible(true);
		JSONObject data = (JSONObject) dataField.get(LocalServers.appStore());
		JSONArray categories = data.getJSONArray("categories");
		data.put("categories", new JSONArray());
		ActivityController<IcpMainActivity> main;
		try {
			main = openMyApps();
		} finally {
			// The full list is put back in finally, so the retry and later tests see it even if
			// openMyApps throws.
			data.put("categories", categories);
		}
		// The failed sync shows the error panel and leaves the grid empty.
		assertEquals(View.VISIBLE, main.get().findViewById(R.id.error_layout).getVisibility());
		assertEquals(0, grid(main.get()).getChildCount());

		// Retry must sync again, fill the grid and hide the panel.
		main.get().findViewById(R.id.try_btn).performClick();
		waitFor(() -> grid(main.get()).getChildCount() > 0);
		assertEquals(View.GONE, main.get().findViewById(R.id.error_layout).getVisibility());
		// The folder labelled "影音" must hold music first.
		assertEquals("music", ((ShortcutBase) ((com.solsalix.amsuite.shortcut.ShortcutList) cell(main.get(), "影音").getTag()).getItems().get(0)).getLabel());
		// The calendar row's fid must equal the _id of the row named "生活", so calendar sits inside
		// that folder.
		assertEquals(column(context, "_id", "生活"), column(context, "fid", "com.android.calendar"));
	}

	/** A tap launches the app, a drag reorders (positions saved on leaving), the "add" tile makes a named folder. */
	@Test
	public void gridEditingReordersMakesFolderAndLaunches() throws Exception {
		ActivityController<IcpMainActivity> main = openMyApps();
		View browser = cell(main.get(), "browser");
		tap(main.get(), browser);
		// A tap on a cell launches its package.
		assertEquals("com.android.browser", shadowOf(main.get()).getNextStartedActivity().getPackage());

		DraggableCellView grid = grid(main.get());
		View camera = cell(main.get(), "camera");
		// Down on camera, then a long click, starts the drag; the move and up drop it just inside
		// browser's left edge, which puts camera before browser.
		touch(grid, MotionEvent.ACTION_DOWN, camera.getLeft() + 10, camera.getTop() + 10);
		grid.onLongClick(grid);
		touch(grid, MotionEvent.ACTION_MOVE, browser.getLeft() + 2, browser.getTop() + 10);
		touch(grid, MotionEvent.ACTION_UP, browser.getLeft() + 2, browser.getTop() + 10);

		// The last child is the add tile; tapping it opens a name dialog, and OK makes a folder
		// with the name typed in.
		tap(main.get(), grid.getChildAt(grid.getChildCount() - 1));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.ed_name)).setText("常用");
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertNotNull(cell(main.get(), "常用"));

		// Positions are written only as the screen goes away, so the order is read back after
		// destroy.
		main.pause().stop().destroy();
		assertTrue(Integer.parseInt((String) column(context, "position", "com.android.camera"))
				< Integer.parseInt((String) column(context, "position", "com.android.browser")));
		// The new folder row is stored with type "2".
		assertEquals("2", column(context, "type", "常用"));
		assertNotNull(column(context, "position", "常用"));
	}

	/** A folder opens over the grid; an app dragged out comes back into the grid and the folder closes. */
	@Test
	public void appTakenOutOfFolderReturnsToGrid() throws Exception {
		ActivityController<IcpMainActivity> main = openMyApps();
		CellIcon folder = (CellIcon) cell(main.get(), "影音");
		// The folder opens FolderActivity for a result; the test builds it from the very Intent
		// the grid sent.
		tap(main.get(), folder);
		Intent open = shadowOf(main.get()).getNextStartedActivityForResult().intent;
		FolderActivity fa = Robolectric.buildActivity(FolderActivity.class, open).setup().get();
		GridView apps = (GridView) fa.findViewById(R.id.cell_grid);
		// A long click on the first app starts the drag out of the folder, and the idle lets that
		// drag start.
		fa.onItemLongClick(apps, apps.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View zone = fa.findViewById(R.id.o_bar);
		// Moving to the o_bar zone at y = 10 and releasing there takes the app out and finishes
		// the folder.
		fa.onTouch(apps, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, zone.getWidth() / 2f, 10, 0));
		fa.onTouch(apps, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, zone.getWidth() / 2f, 10, 0));
		assertTrue(fa.isFinishing());

		// The result goes back to the main screen, as the system would deliver it.
		shadowOf(main.get()).receiveResult(open, shadowOf(fa).getResultCode(), shadowOf(fa).getResultIntent());
		assertNotNull(cell(main.get(), "music"));
		// Back on the grid, music's fid is -1 and the folder is no longer zoomed.
		assertEquals("-1", column(context, "fid", "com.android.music"));
		assertFalse(folder.zoomed);
	}

	/** The suite entry, not installed, offers a download; SuiteDSuiteService fetches the apk and opens the installer. */
	@Test
	public void suiteEntryDownloadsTheSuite() throws Exception {
		ActivityController<IcpMainActivity> main = openMyApps();
		// The suite entry is found by the app-name string; confirming the dialog starts the
		// download service.
		tap(main.get(), cell(main.get(), context.getString(R.string.suite_app_name)));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		Intent service;
		// Other started services are skipped until SuiteDSuiteService; if it was never started,
		// the queue runs out and the loop throws.
		do {
			service = shadowOf(main.get()).getNextStartedService();
		} while (!service.getComponent().getClassName().equals(SuiteDSuiteService.class.getName()));

		// handleIntent runs the service's work on this thread, so the apk is on disk when the call
		// returns.
		Robolectric.buildIntentService(SuiteDSuiteService.class, service).create().handleIntent();
		assertTrue(new File(AppManager.getInstance(context).getApkPath()).length() > 0);
		// The finished download starts the installer with the apk MIME type.
		assertEquals("application/vnd.android.package-archive", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getType());
	}

	/** The tip bubble shows on the first grid only and steps on when tapped; the title bar opens downloads, search and scan. */
	@Test
	public void firstRunTipAndTitleButtons() throws Exception {
		ActivityController<IcpMainActivity> main = openMyApps();
		ViewGroup content = (ViewGroup) main.get().findViewById(android.R.id.content);
		// The content frame holds the screen plus the tip overlay; two taps step through the tip
		// and remove it.
		assertEquals(2, content.getChildCount());
		content.getChildAt(1).performClick();
		content.getChildAt(1).performClick();
		assertEquals(1, content.getChildCount());
		Activity again = Robolectric.buildActivity(IcpMainActivity.class,
				new Intent(context, IcpMainActivity.class).putExtra("pindex", 2)).setup().get();
		waitFor(() -> grid(again).getChildCount() > 0);
		// A second main screen shows no tip, since it appears on the first grid only.
		assertEquals(1, ((ViewGroup) again.findViewById(android.R.id.content)).getChildCount());

		main.get().findViewById(R.id.action_jump).performClick();
		Intent downloads = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(MgrSoftActivity.class.getName(), downloads.getComponent().getClassName());
		// The download button opens MgrSoftActivity with "showFrg" set to "download".
		assertEquals("download", downloads.getStringExtra("showFrg"));
		main.get().findViewById(R.id.suite_title).performClick();
		assertEquals(SuiteSearchActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		// The camera feature must be present for the scan button to start Mgr_Res_ScanActivity.
		shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera", true);
		main.get().findViewById(R.id.suite_rightdrawable).performClick();
		assertEquals(Mgr_Res_ScanActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
		main.get().findViewById(R.id.action_back).performClick();
		assertTrue(main.get().isFinishing());
	}
}
