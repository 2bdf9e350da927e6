/*
 * Robolectric tests that drive the main screen, opened on its manager tab with extra pindex 3, and
 * the MgrSoftActivity screens it starts. They cover speed-up scoring, the download list,
 * uninstalling, scanning and deleting APK files, and the version-check and exit row. Each test
 * starts from reset singletons and a local server, pauses the choreographer, fakes memory so that
 * 40% is in use, and then builds the activity. Asynchronous work is waited for through await.
 * follow checks which screen the main activity started and builds it from that intent.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.cleaner.CacheCleaner;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Manager tab jobs, run from the main screen's manager tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagerJobsTest {

    private IcpMainActivity main;

    @Before
    public void openManagerTab() throws Exception {
        // a new process: no singletons from an earlier test
        Singletons.reset(IcpPreferences.class, AppManager.class, SuiteDatabaseHelper.class, DownloadManager.class);
        // HttpOperation reads the server address once, whichever test loads it first
        LocalServers.start();
        // the ball's ring turns forever: frames wait for the clock instead of pushing it on
        ShadowChoreographer.setPaused(true);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // availMem is set to 6/10 of total memory, so 40% counts as used; speedUp waits for the
        // score to read 60 under this setting.
        memory.availMem = CacheCleaner.getTotalMemory() * 6 / 10;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // pindex 3 selects the manager tab, and setup() takes the activity through create, start
        // and resume.
        main = Robolectric.buildActivity(IcpMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IcpMainActivity.class).putExtra("pindex", 3)).setup().get();
    }

    /** Runs the main looper, with the clock, until the screens' threads and animations bring done about. */
    private static void await(BooleanSupplier done) throws Exception {
        // Runs up to 400 rounds of 50 ms, which is about 20 s of real time and 20 s of looper
        // time. The real sleep lets background threads make progress, and idleFor runs the
        // main-thread messages and animations that fall due. The closing assert fails the test if
        // done never became true.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen the manager tab started. */
    private <T extends Activity> ActivityController<T> follow(Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // the pager adds its pages on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return screen;
    }

    private static void click(ListView list, int position) {
        // performItemClick needs the child view for the position. A ListView holds views only for
        // visible rows, so the child index is the position minus the first visible position. The
        // position is also passed as the row id.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void speedUp() throws Exception {
        TextView score = main.findViewById(R.id.score);
        View bar = main.findViewById(R.id.icplay_bottom);
        await(() -> "60".contentEquals(score.getText()));
        // Pressing the ball hides the bottom bar while the run lasts. When the run ends the list
        // is enabled again, the score reads 100, the title shows the success text and the bar is
        // visible again.
        main.findViewById(R.id.ball).performClick();
        assertEquals(View.INVISIBLE, bar.getVisibility());
        await(() -> main.findViewById(R.id.function_list).isEnabled());
        assertEquals("100", score.getText().toString());
        assertEquals(main.getString(R.string.suite_speed_ok), ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void downloadManager() throws Exception {
        // An empty file is enough here, because only the URI handed to the started activity is
        // checked.
        File apk = new File(main.getFilesDir(), "a.apk");
        apk.createNewFile();
        DownloadDao downloads = new DownloadDao(main);
        // Creates a finished download (status 3) whose path is that file; clicking the row's
        // button should start an activity whose data is the file's URI.
        downloads.insertSingleDownload("77", "Demo", "1.0", "", "com.example.demo");
        downloads.updateDownloadStatus("77", 3);
        downloads.updateFilePath("77", apk.getPath());
        // Row 0 of the manager list opens the download screen.
        click((ListView) main.findViewById(R.id.function_list), 0);
        MgrSoftActivity soft = follow(MgrSoftActivity.class).get();
        // rows: downloading header (empty), finished header, the finished app
        ListView list = soft.findViewById(R.id.listView_download);
        await(() -> list.getChildCount() == 3);
        list.getChildAt(2).findViewById(R.id.tv_appDownloading).performClick();
        assertEquals(Uri.fromFile(apk), shadowOf(soft).getNextStartedActivity().getData());
        // Clicking the row opens a popup, and its detail entry starts DetailActivity with the
        // download's app id, "77".
        click(list, 2);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_detail_video).performClick();
        Intent detail = shadowOf(soft).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("77", detail.getStringExtra("appid"));
    }

    @Test
    public void downloadedAppWithoutLaunchActivityOpensNothing() throws Exception {
        // The installed package has the same name as the download below but declares no
        // activities, so there is nothing to launch.
        install("demo", 10);
        DownloadDao downloads = new DownloadDao(main);
        downloads.insertSingleDownload("77", "Demo", "1.0", "", "com.example.demo");
        downloads.updateDownloadStatus("77", 3);
        click((ListView) main.findViewById(R.id.function_list), 0);
        MgrSoftActivity soft = follow(MgrSoftActivity.class).get();
        ListView list = soft.findViewById(R.id.listView_download);
        await(() -> list.getChildCount() == 3);
        TextView open = list.getChildAt(2).findViewById(R.id.tv_appDownloading);
        // With the package installed, the row's button reads 打开 (open), yet clicking it starts no
        // activity.
        assertEquals("打开", open.getText().toString());
        open.performClick();
        assertNull(shadowOf(soft).getNextStartedActivity());
    }

    @Test
    public void downloadListShowsADownloadFinishedAfterAnEmptyStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click((ListView) main.findViewById(R.id.function_list), 0);
        MgrSoftActivity soft = follow(MgrSoftActivity.class).get();
        ListView list = soft.findViewById(R.id.listView_download);
        View empty = soft.findViewById(R.id.rl_bg_download);
        // The empty-state view must appear first, which shows the list loaded while there were no
        // downloads.
        await(() -> empty.getVisibility() == View.VISIBLE);
        DownloadAppInfo task = new DownloadAppInfo();
        task.setAppId("1002");
        task.setAppName("天气通");
        // The enqueued task is expected to become a finished row on the already open screen, with
        // the empty view hidden, without reopening the screen.
        DownloadManager.getInstance(main).enqueue(task);
        // rows: downloading header (empty), finished header, the finished app
        await(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void downloadManagerFromNotification() throws Exception {
        // notifications open it without "showFrg": the first page, here empty; its button leaves
        MgrSoftActivity soft = open(MgrSoftActivity.class, null).get();
        // On that empty first page the button finishes the screen.
        soft.findViewById(R.id.tv_enter_applist).performClick();
        assertTrue(soft.isFinishing());
    }

    private void install(String name, int size) throws Exception {
        // Writes a file of the given size and registers a package whose publicSourceDir points to
        // it, so each fake app has a package file of known size. No activities are declared.
        File file = new File(main.getFilesDir(), name + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.publicSourceDir = file.getPath();
        shadowOf(main.getPackageManager()).installPackage(info);
    }

    @Test
    public void uninstall() throws Exception {
        // Packages of 10 and 3000 bytes; the first row's button is expected to target
        // com.example.big.
        install("small", 10);
        install("big", 3000);
        click((ListView) main.findViewById(R.id.function_list), 1);
        ActivityController<MgrSoftActivity> soft = follow(MgrSoftActivity.class);
        ListView list = soft.get().findViewById(R.id.listView_uninstall);
        await(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.package_uninstall).performClick();
        Intent delete = shadowOf(soft.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.big", delete.getDataString());
        // the system's uninstall dialog covers the screen for a while, then the package goes
        soft.pause().stop();
        // A minute of looper time passes while the screen is stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        soft.restart().resume();
        // meanwhile another app goes: its row goes, not the one tapped
        soft.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.small")));
        // Only one row remains, and it is still the big package, so clicking it asks to delete
        // com.example.big again.
        await(() -> list.getAdapter().getCount() == 1);
        click(list, 0);
        assertEquals("package:com.example.big", shadowOf(soft.get()).getNextStartedActivity().getDataString());
        soft.pause().stop().destroy();
    }

    @Test
    public void uninstallListShowsAnAppInstalledAfterAnEmptyScan() throws Exception {
        click((ListView) main.findViewById(R.id.function_list), 1);
        MgrSoftActivity soft = follow(MgrSoftActivity.class).get();
        ListView list = soft.findViewById(R.id.listView_uninstall);
        View empty = soft.findViewById(R.id.tv_uninstall_nocontent);
        // The empty scan shows the no-content view first. The adapter may not exist until the
        // PACKAGE_ADDED broadcast is handled, hence the null check below.
        await(() -> empty.getVisibility() == View.VISIBLE);
        install("small", 10);
        soft.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.small")));
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void apkScan() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Two .apk files and one .txt file go in a subfolder of external storage. The scan should
        // list only the two APK files, and deleting them should leave just the text file.
        File dir = new File(Environment.getExternalStorageDirectory(), "dl");
        dir.mkdirs();
        for (String name : new String[] {"a.apk", "b.apk", "c.txt"}) new File(dir, name).createNewFile();
        click((ListView) main.findViewById(R.id.function_list), 2);
        MgrSoftActivity soft = follow(MgrSoftActivity.class).get();
        ListView list = soft.findViewById(R.id.list);
        // The list switches to multiple choice once the scan has filled it, and the test uses that
        // as the sign that scanning has finished.
        await(() -> list.getChoiceMode() == ListView.CHOICE_MODE_MULTIPLE);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        TextView count = soft.findViewById(R.id.apk_count);
        click(list, 0);
        // The counter shows the number of selected items in parentheses: 1 after clicking one row,
        // 2 after select-all.
        assertEquals("(1)", count.getText().toString());
        ((CheckBox) soft.findViewById(R.id.checked_all)).setChecked(true);
        assertEquals("(2)", count.getText().toString());
        soft.findViewById(R.id.apk_delete).performClick();
        // Deletion runs behind a dialog, and the dialog closing marks the end of the deletion.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[c.txt]", Arrays.toString(dir.list()));
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void apkScanWithoutStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click((ListView) main.findViewById(R.id.function_list), 2);
        follow(MgrSoftActivity.class);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // With storage removed, opening the scan page shows a toast asking the user to check the
        // SD card; the last toast shown is the one checked.
        assertEquals("请检查SD卡是否存在", ((TextView) toasts.get(toasts.size() - 1).getView().findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void versionCheckAndExit() throws Exception {
        // Row 7 of the manager list is the version-check and exit entry. The exit button should
        // send the check-client broadcast first and then the exit broadcast.
        click((ListView) main.findViewById(R.id.function_list), 7);
        main.findViewById(R.id.all_exit).performClick();
        // what they start is IcpMainActivity's: the looper is not run, so its receiver does not get them
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.solsalix.icp_checkclient", sent.get(0).getAction());
        assertEquals("com.solsalix.icp.exit", sent.get(1).getAction());
    }
}
