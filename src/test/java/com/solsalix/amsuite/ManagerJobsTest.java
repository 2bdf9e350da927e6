package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.amsuite.cleaner.CacheCleaner;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Manager tab jobs (issue 15), run from the main screen's manager tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManagerJobsTest {

    private IcpMainActivity main;

    @Before
    public void openManagerTab() throws Exception {
        Field instance = IcpPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // the ball's ring turns forever: frames wait for the clock instead of pushing it on
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(IcpMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), IcpMainActivity.class).putExtra("pindex", 3)).setup().get();
    }

    /** Waits for the screens' threads and runs what they posted, with the animations' time. */
    private void run(long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
    }

    @Test
    public void speedUp() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.availMem = CacheCleaner.getTotalMemory() * 6 / 10;
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        TextView score = main.findViewById(R.id.score);
        TextView title = main.findViewById(R.id.title_text);
        run(3500);
        System.out.println("score " + score.getText() + " title " + title.getText());
        main.findViewById(R.id.ball).performClick();
        View bar = main.findViewById(R.id.icplay_bottom);
        System.out.println("bar " + bar.getVisibility());
        run(6000);
        System.out.println("score " + score.getText() + " bar " + bar.getVisibility() + " mem " + ((TextView) main.findViewById(R.id.res_memory)).getText()+ " cache " + ((TextView) main.findViewById(R.id.res_cache)).getText()+ " title " + title.getText() + " list " + main.findViewById(R.id.function_list).isEnabled());
    }

    @Test
    public void downloadManager() throws Exception {
        File apk = new File(main.getFilesDir(), "a.apk");
        apk.createNewFile();
        DownloadDao downloads = new DownloadDao(main);
        downloads.insertSingleDownload("77", "Demo", "1.0", "", "com.example.demo");
        downloads.updateDownloadStatus("77", 3);
        downloads.updateFilePath("77", apk.getPath());
        click((ListView) main.findViewById(R.id.function_list), 0);
        MgrSoftActivity soft = follow(main, MgrSoftActivity.class).get();
        run(500);
        ListView list = soft.findViewById(R.id.listView_download);
        System.out.println("rows " + list.getChildCount() + " " + list.getAdapter().getCount());
        View row = list.getChildAt(2);
        TextView button = row.findViewById(R.id.tv_appDownloading);
        System.out.println("button " + button.getText());
        button.performClick();
        System.out.println("install " + shadowOf(soft).getNextStartedActivity());
        click(list, 2);
        run(200);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tv_detail_video).performClick();
        System.out.println("detail " + shadowOf(soft).getNextStartedActivity());
    }

    @Test
    public void downloadManagerWithoutExtra() throws Exception {
        ActivityController<MgrSoftActivity> soft = Robolectric.buildActivity(MgrSoftActivity.class).setup();
        run(500);
        soft.get().findViewById(R.id.tv_enter_applist).performClick();
        System.out.println("finishing " + soft.get().isFinishing());
    }

    private PackageInfo app(String name, int size) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".apk");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.publicSourceDir = file.getPath();
        info.applicationInfo.name = name;
        return info;
    }

    @Test
    public void uninstall() throws Exception {
        shadowOf(main.getPackageManager()).installPackage(app("small", 10));
        shadowOf(main.getPackageManager()).installPackage(app("big", 3000));
        click((ListView) main.findViewById(R.id.function_list), 1);
        ActivityController<MgrSoftActivity> soft = follow(main, MgrSoftActivity.class);
        run(500);
        ListView list = soft.get().findViewById(R.id.listView_uninstall);
        System.out.println("rows " + list.getAdapter().getCount() + " first " + ((TextView) list.getChildAt(0).findViewById(R.id.package_name)).getText());
        list.getChildAt(0).findViewById(R.id.package_uninstall).performClick();
        System.out.println("delete " + shadowOf(soft.get()).getNextStartedActivity());
        soft.pause();
        run(200);
        soft.resume();
        soft.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.big")));
        run(200);
        System.out.println("rows " + list.getAdapter().getCount());
        click(list, 0);
        System.out.println("details " + shadowOf(soft.get()).getNextStartedActivity());
        soft.pause().stop().destroy();
    }

    @Test
    public void apkScan() throws Exception {
        System.out.println("secondary " + PackageScanFragment.getSecondaryStoragePath());
        File dir = new File(Environment.getExternalStorageDirectory(), "dl");
        dir.mkdirs();
        for (String name : new String[] {"a.apk", "b.apk", "c.txt"}) new File(dir, name).createNewFile();
        click((ListView) main.findViewById(R.id.function_list), 2);
        MgrSoftActivity soft = follow(main, MgrSoftActivity.class).get();
        run(1000);
        ListView list = soft.findViewById(R.id.list);
        System.out.println("rows " + list.getAdapter().getCount() + " legend " + ((TextView) soft.findViewById(R.id.category_legend_apk)).getText());
        ((android.widget.CheckBox) soft.findViewById(R.id.checked_all)).setChecked(true);
        System.out.println("count " + ((TextView) soft.findViewById(R.id.apk_count)).getText());
        soft.findViewById(R.id.apk_delete).performClick();
        run(500);
        System.out.println("rows " + list.getAdapter().getCount() + " files " + java.util.Arrays.toString(dir.list()));
    }

    @Test
    public void apkScanWithoutStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click((ListView) main.findViewById(R.id.function_list), 2);
        follow(main, MgrSoftActivity.class);
        for (android.widget.Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) System.out.println("toast " + ((TextView) t.getView().findViewById(R.id.content)).getText());
    }

    @Test
    public void versionCheckAndExit() throws Exception {
        click((ListView) main.findViewById(R.id.function_list), 7);
        main.findViewById(R.id.all_exit).performClick();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) System.out.println("broadcast " + i);
    }
}
