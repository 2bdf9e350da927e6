/*
 * Drives the search, app detail and download flows through Robolectric activities against the
 * local server, checking what the screens, notifications and download manager report. Before each
 * test the listed singletons are cleared, LocalServers is started and external storage is reported
 * as mounted, so no instance built in an earlier test is reused. Background requests deliver their
 * results on the main looper, so await alternates real sleeps with advancing that looper until a
 * condition holds. follow builds the activity named by the last started intent. Going offline is
 * simulated by setting the shadow connectivity manager's active network to null and later
 * restoring the saved NetworkInfo.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppSearchApi;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.RecommendedKeyDao;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.widget.DownloadAppConfirmDlg;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Search, app detail and download jobs, run from where the program starts them against the local app-store server. */
@RunWith(RobolectricTestRunner.class)
public class SearchDetailDownloadJobsTest {

	/**
	 * Application context, used for system services, broadcasts, DAOs and the intents built in
	 * each test.
	 */
	private Context context;

	@Before
	public void newProcess() throws Exception {
		// The reset has to run before anything calls getInstance; Singletons.reset nulls each
		// static field whose type is its own class, so the next getInstance builds a fresh object.
		Singletons.reset(IcpPreferences.class, AppManager.class, SyncManager.class, SuiteDatabaseHelper.class, DownloadManager.class);
		LocalServers.start();
		// The download checks later read the stored files' lengths, and the code under test runs
		// with storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
	}

	/** runs the main looper until the condition holds (background requests post to it) */
	private static void await(Callable<Boolean> condition) throws Exception {
		// At most 100 rounds of 50 ms sleep plus 50 ms of looper time, about 5 seconds in the
		// worst case; the sleep lets background threads finish and idleFor runs what they posted,
		// including messages delayed up to 50 ms.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		// The condition is checked once more so a timeout fails here instead of passing silently.
		assertTrue(condition.call());
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the recorded intent; if nothing was started it returns
		// null and the next line fails with a NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The activity is built from the recorded intent, so its extras reach the new screen;
		// setup runs it through create, start and resume.
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static void scrollToEnd(ListView list) {
		// Four scrolls of one list height each are meant to move past the last row, which is what
		// triggers the next page.
		for (int i = 0; i < 4; i++) {
			list.scrollListBy(list.getHeight());
		}
	}

	@Test
	public void searchFromTheTitleBar() throws Exception {
		// the background sync stores the server's hot tags
		RecommendedKeyDao.insertRecommendedKeys(context, new AppSearchApi(context).getHotTags());
		// The "pindex" extra is passed just as the launcher intent would carry it; the title bar
		// clicked below then starts the search screen.
		IcpMainActivity main = Robolectric.buildActivity(IcpMainActivity.class,
				new Intent(context, IcpMainActivity.class).putExtra("pindex", 2)).setup().get();
		main.findViewById(R.id.suite_titlebg).performClick();
		final SuiteSearchActivity search = follow(main, SuiteSearchActivity.class);
		// The seven hot tags come from the keys stored just above from the server's answer.
		assertEquals(7, search.hotView.getChildCount());

		search.searchEdit.setText("工");
		await(() -> search.completeList.getVisibility() == View.VISIBLE);
		// Typing one character is enough to bring up the completion list, and its first entry
		// completes it to the whole word.
		assertEquals("工具", search.completeList.getAdapter().getItem(0));

		search.searchEdit.setText("工具");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> search.resultList.getVisibility() == View.VISIBLE);
		// The first page holds 10 results; the next page below brings exactly one more, for 11.
		assertEquals(10, search.resultItems.size());
		// scrolling to the end asks for the next page and adds it
		scrollToEnd(search.resultList);
		await(() -> search.resultItems.size() == 11);
		// The requests are snapshotted so the following wait can tell that another request went
		// out.
		final List<String> asked = LocalServers.appStore().received("app/search");
		assertTrue(asked.get(asked.size() - 1).contains("\"pagenum\":\"1\""));
		// the end of the list: an empty page adds nothing and says nothing over the results
		scrollToEnd(search.resultList);
		// The wait needs both a new request and the loading footer hidden, because the empty page
		// must have been handled before the empty view is checked.
		await(() -> LocalServers.appStore().received("app/search").size() > asked.size() && search.loadingLayout.getVisibility() == View.GONE);
		assertEquals(View.GONE, search.emptyView.getVisibility());

		// a new word searched after a load-more shows its own first page only
		search.searchEdit.setText("游戏");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> search.resultList.getVisibility() == View.VISIBLE);
		// Three results, not 11 plus 3: a new search replaces the list instead of appending to it.
		assertEquals(3, search.resultItems.size());

		search.resultList.performItemClick(null, 0, 0);
		assertEquals("2001", ((AppListBean) follow(search, AppDetailActivity.class).appBean).getAppIdAlt());

		// clearing the text shows the hot tags again; the same word searched again shows its results
		search.searchEdit.setText("");
		// Checked with no wait: clearing the text switches the views at once.
		assertEquals(View.GONE, search.resultList.getVisibility());
		assertEquals(View.VISIBLE, search.hotView.getVisibility());
		search.searchEdit.setText("游戏");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> search.resultList.getVisibility() == View.VISIBLE);

		// offline the search shows its retry, which searches once the network is back
		ShadowConnectivityManager network = network();
		// The connected NetworkInfo is kept so it can be restored after the offline step.
		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		search.searchEdit.setText("象棋");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No wait is needed here, since the offline search shows the retry layout straight away.
		assertEquals(View.VISIBLE, search.noNetworkLayout.getVisibility());
		network.setActiveNetworkInfo(connected);
		search.noNetworkLayout.performClick();
		// 象棋 has one result on the server, so a single row proves the retry searched the pending
		// word.
		await(() -> search.resultItems.size() == 1 && search.resultList.getVisibility() == View.VISIBLE);

		// after lists that ended, a full first page still loads more
		search.searchEdit.setText("工具");
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		await(() -> search.resultList.getVisibility() == View.VISIBLE);
		scrollToEnd(search.resultList);
		// The load-more step runs again after earlier lists hit their end, reaching 11 as in the
		// first search.
		await(() -> search.resultItems.size() == 11);
	}

	private ShadowConnectivityManager network() {
		return shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
	}

	@Test
	public void appDetailFromAFolderApp() throws Exception {
		// the folder's download prompt opens the detail with the app as an AppDetailBean
		Activity folder = Robolectric.buildActivity(Activity.class).setup().get();
		DownloadAppConfirmDlg prompt = new DownloadAppConfirmDlg(folder);
		AppDetailBean app = new AppDetailBean();
		app.setAppId("1001");
		app.setAppName("便签本");
		app.setAppSize("1.2M");
		prompt.setBean(app);
		prompt.show();
		prompt.findViewById(R.id.lay_panel).performClick();
		Intent sent = shadowOf(folder).getNextStartedActivity();
		// Writing the intent to a Parcel and reading it back hands the detail screen a copy
		// rebuilt from the parcel, as when an intent crosses processes, not the bean object set
		// above.
		Parcel parcel = Parcel.obtain();
		sent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent received = Intent.CREATOR.createFromParcel(parcel);

		// offline: the error shows, and broadcasts before the detail has loaded do no harm
		NetworkInfo connected = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		network().setActiveNetworkInfo(null);
		final AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, received).setup().get();
		// The size comes from the bean in the intent, shown before any detail has loaded.
		assertEquals("1.2M", ((TextView) detail.findViewById(R.id.app_size)).getText().toString());
		assertEquals(View.VISIBLE, detail.errorLayout.getVisibility());
		// A second detail host is also built while offline, so it too is alive for the broadcasts
		// that follow.
		Robolectric.buildActivity(DetailActivity.class, new Intent(context, DetailActivity.class).putExtra("appid", "1001")).setup();
		context.sendBroadcast(new Intent("com.solsalix.amsuite.action.download.count").putExtra("pkgName", "com.example.notepad"));
		context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notepad")));
		// idle delivers the two broadcasts to whatever receivers the screens registered.
		shadowOf(Looper.getMainLooper()).idle();

		// the retry loads the detail by the app's id
		network().setActiveNetworkInfo(connected);
		detail.refreshButton.performClick();
		await(() -> detail.detailBean != null);
		assertEquals("版本：1.3", detail.versionView.getText().toString());
		// The loaded detail carries two screenshots.
		assertEquals(2, detail.gallery.getAdapter().getCount());
		assertEquals(View.VISIBLE, detail.functionView.getVisibility());

		// the shared text carries the app's link
		PackageInfo weibo = new PackageInfo();
		// A package with this name is installed so the share dialog has an entry to list; its
		// first row is clicked.
		weibo.packageName = "com.sina.weibo";
		shadowOf(context.getPackageManager()).installPackage(weibo);
		detail.findViewById(R.id.tv_share).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.share_list)).performItemClick(null, 0, 0);
		// The shared text ends with the path of the 1.3 apk on the server.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("/files/notepad-1.3.apk"));

		// download, then install the stored file
		detail.downloadButton.performClick();
		// The button reads 安装 once the download has finished, and a second click starts the
		// install intent checked below.
		await(() -> "安装".equals(detail.downloadButton.getText().toString()));
		detail.downloadButton.performClick();
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(new File(install.getData().getPath()).length() > 0);

		// a detail whose release date has no time is shown with the whole date
		AppDetailBean dateOnly = detail.detailBean;
		dateOnly.setDate("2015-06-01");
		// A message with what 0 and the bean under "detailbean" is posted to the loader, as a
		// finished load would, so the date shown can be checked.
		Message loaded = detail.detailLoader.obtainMessage(0);
		loaded.getData().putParcelable("detailbean", dateOnly);
		loaded.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.releaseDateView.getText().toString().endsWith("2015-06-01"));

		// the detail host (from a download notification) loads the app; back goes to its parent
		final DetailActivity host = Robolectric.buildActivity(DetailActivity.class,
				new Intent(context, DetailActivity.class).putExtra("appid", "1001")).setup().get();
		final TextView name = (TextView) host.findViewById(R.id.app_title);
		await(() -> "便签本".equals(name.getText().toString()));
		host.onBackPressed();
		// Back from this host starts MainActivity instead of just closing.
		assertEquals(MainActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void queuedDownloads() throws Exception {
		DownloadManager manager = DownloadManager.getInstance(context);
		final List<String> events = new ArrayList<String>();
		manager.addListener(new DownloadListener() {
			public void onStart(String id) { events.add("start " + id); }
			public void onProgress(String id, int progress) { events.add(progress + " " + id); }
			public void onSuccess(String id) { events.add("done " + id); }
			public void onFailure(String id) { events.add("failed " + id); }
			public void onCancel(String id) { events.add("cancel " + id); }
		});
		// Three tasks: 1002 exists on the server, 2003 is cancelled before it can start, and 9999
		// is unknown to the server, so it fails.
		manager.enqueue(task("1002", "天气通"));
		manager.enqueue(task("2003", "象棋"));
		manager.enqueue(task("9999", "无此应用"));
		manager.cancelTask("2003", "象棋");
		// The wait is only for the last queued task's failure; the other outcomes are then checked
		// without waiting.
		await(() -> events.contains("failed 9999"));
		assertTrue(events.contains("100 1002") && events.contains("done 1002"));
		// A task cancelled while waiting reports cancel but never start.
		assertTrue(events.contains("cancel 2003") && !events.contains("start 2003"));
		// 3 is the status the DAO holds for 1002 after its download succeeded.
		assertEquals(3, new DownloadDao(context).getDownloadStatus("1002"));
		assertTrue(new File(new DownloadDao(context).getFilePath("1002")).length() > 0);
		ShadowNotificationManager notes = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
		// Exactly two notifications remain posted after this round.
		assertEquals(2, notes.size());

		// an app cancelled while it waits downloads when started again
		events.clear();
		manager.enqueue(task("1002", "天气通"));
		manager.enqueue(task("2003", "象棋"));
		manager.cancelTask("2003", "象棋");
		// The events were cleared above, so two cancel events for 2003 have to arrive in this
		// round before it is enqueued again.
		await(() -> Collections.frequency(events, "cancel 2003") == 2);
		manager.enqueue(task("2003", "象棋"));
		await(() -> events.contains("done 2003"));
	}

	private static DownloadAppInfo task(String id, String name) {
		// Only the id and name are set; every other field keeps its default.
		DownloadAppInfo task = new DownloadAppInfo();
		task.setAppId(id);
		task.setAppName(name);
		return task;
	}
}
