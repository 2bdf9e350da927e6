/*
 * Drives the talent tab and the screens it opens from the launcher against the local app-store
 * server, checking scores, tab colours, app lists, downloads and title bar navigation. Before each
 * test the singletons and AppState.syncState are reset, the server is started, first run is marked
 * done and storage is reported as mounted. install registers each package with a launcher activity
 * in the shadow package manager, so the code under test finds it as an installed, launchable app.
 * openTalentTab goes through IcpHelper to the main activity and taps the tab, and run advances
 * real and looper time together so background syncs can post their results.
 */
package com.solsalix.amsuite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.icp.IcpHelper;
import com.solsalix.icp.IcpMainActivity;
import com.solsalix.icp.R;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The talent tab's jobs, run from the launcher against the local app-store server. */
@RunWith(RobolectricTestRunner.class)
public class TalentJobsTest {

    /**
     * Application context for the package manager, preferences and broadcasts.
     */
    private Context context;
    /**
     * Set on each openTalentTab call; text and the view lookups in the tests read this main
     * screen.
     */
    private IcpMainActivity main;

    @Before
    public void newProcess() throws Exception {
        Singletons.reset(IcpPreferences.class, AppManager.class, SyncManager.class, SuiteDatabaseHelper.class, DownloadManager.class);
        // syncState is a plain static int that Singletons.reset does not touch, so it is set back
        // to 0 by hand.
        AppState.syncState = 0;
        LocalServers.start();
        context = RuntimeEnvironment.getApplication();
        // Set after the reset so it lands in the fresh preferences instance.
        IcpPreferences.getInstance(context).setFirstRun(false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** A launchable app; com.example.notepad is in the talent tab 办公达人, com.example.match3 in 游戏达人. */
    private void install(String... pkgs) throws Exception {
        for (String pkg : pkgs) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(context.getPackageManager()).installPackage(info);
            // Each package gets a component named after it plus ".Main", with a MAIN/LAUNCHER
            // filter, so a launcher query finds it.
            ComponentName launcher = new ComponentName(pkg, pkg + ".Main");
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, filter);
        }
    }

    /** Launch as the user does and tap the talent tab. */
    private TalentFragment2 openTalentTab() throws Exception {
        Activity helper = Robolectric.buildActivity(IcpHelper.class).setup().get();
        // IcpHelper starts the main screen; building it from that recorded intent repeats the real
        // launch path.
        main = (IcpMainActivity) Robolectric.buildActivity(IcpMainActivity.class, shadowOf(helper).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.btn_icpneed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The cast fails if the fragment held under "tag_need" is not a TalentFragment2.
        return (TalentFragment2) main.c().a("tag_need");
    }

    private void run(long ms) throws Exception {
        // ms is rounded up to whole 100 ms steps; run(250), for instance, takes three steps, at t
        // = 0, 100 and 200.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private TalentFragment2 openLoadedTab() throws Exception {
        install("com.example.notepad", "com.android.browser", "com.android.camera", "com.android.calendar");
        TalentFragment2 talent = openTalentTab();
        // Two seconds lets the sync and the tab's load finish; the guide is then dismissed so
        // later clicks reach the tab.
        run(2000);
        talent.guide.dismiss();
        return talent;
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent with the same time stamp at x = 50, so only the y values tell a tap
        // from a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 50, y, 0));
    }

    @Test
    public void scoreAfterSyncFollowsPackagesAndGuideShowsOnce() throws Exception {
        install("com.example.notepad", "com.android.browser", "com.android.camera", "com.android.calendar");
        Field lock = SyncManager.class.getDeclaredField("lock");
        lock.setAccessible(true);
        TalentFragment2 talent;
        // the user opens the tab while the launcher's sync is still running
        synchronized (lock.get(SyncManager.getInstance(context))) {
            talent = openTalentTab();
        }
        run(2000);
        assertEquals("1", text(main, R.id.tv_talent_score));
        // With the four packages installed the score is 1 and the bar reads 50%; after match3
        // below it reads 100%.
        assertEquals("50%", text(main, R.id.tv_talent_score_bellowPgb));
        assertNotNull(talent.guide);

        install("com.example.match3");
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.match3")));
        run(500);
        assertEquals("100%", text(main, R.id.tv_talent_score_bellowPgb));

        run(500);
        // The guide appears on the first opening only; opening the tab again yields none.
        assertNull(openTalentTab().guide);
    }

    @Test
    public void retryAfterFailedSync() throws Exception {
        // no apps to sort yet: the sync fails
        TalentFragment2 talent = openTalentTab();
        // With no apps installed the sync fails and the error layout shows.
        run(1000);
        assertEquals(View.VISIBLE, talent.errorLayout.getVisibility());
        install("com.example.notepad", "com.android.browser", "com.android.camera", "com.android.calendar");
        // The retry syncs again with the packages now installed and reaches the same 50% as a
        // normal start.
        main.findViewById(R.id.try_btn).performClick();
        run(2000);
        assertEquals(View.GONE, talent.errorLayout.getVisibility());
        assertEquals("50%", text(main, R.id.tv_talent_score_bellowPgb));
    }

    @Test
    public void talentPagesColourInstalledTabs() throws Exception {
        TalentFragment2 talent = openLoadedTab();
        assertEquals(View.GONE, talent.loadingLayout.getVisibility());
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        // The indicator's first child is the tab strip; seven tabs are expected, and the third is
        // 工具.
        assertEquals(7, strip.getChildCount());
        strip.getChildAt(2).performClick();
        run(1000);
        assertEquals("工具", talent.tabNames.get(((ViewPager) main.findViewById(R.id.pager)).getCurrentItem()));
        View office = ((TalentFragment) talent.tabFragments.get(2)).gridView.getChildAt(0);
        assertEquals("办公达人", text(main, R.id.tv_talentitem));
        // The office item is drawn in 0xFF2D9CDB with a label icon because notepad is installed;
        // the game item below stays grey because match3 is not.
        assertEquals(0xFF2D9CDB, ((ColorDrawable) office.getBackground()).getColor());
        assertNotNull(((ImageView) office.findViewById(R.id.iv_talent_icon_label)).getDrawable());
        View games = ((TalentFragment) talent.tabFragments.get(0)).gridView.getChildAt(0);
        assertEquals(main.getResources().getColor(R.color.suite_grey), ((ColorDrawable) games.getBackground()).getColor());
    }

    @Test
    public void talentAppListPagesDownloadsOpensAndInstalls() throws Exception {
        TalentFragment2 talent = openLoadedTab();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        run(1000);
        View office = ((TalentFragment) talent.tabFragments.get(2)).gridView.getChildAt(0);
        // A down then up at the same point acts as a tap on the grid item, which starts the app
        // list screen.
        touch(office, MotionEvent.ACTION_DOWN, 5);
        touch(office, MotionEvent.ACTION_UP, 5);
        TalentEquipActivity list = Robolectric.buildActivity(TalentEquipActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        run(1000);
        ListView rows = (ListView) list.pullRefreshList.k();
        // Four rows on the first page; the pull from y = 300 to 100 at the last row loads a fifth.
        assertEquals(4, rows.getAdapter().getCount());
        rows.setSelection(3);
        run(300);
        touch(list.pullRefreshList, MotionEvent.ACTION_DOWN, 300);
        touch(list.pullRefreshList, MotionEvent.ACTION_UP, 100);
        run(1000);
        assertEquals(5, rows.getAdapter().getCount());

        rows.setSelection(0);
        run(300);
        AppItemViewHolder notepad = (AppItemViewHolder) rows.getChildAt(0).getTag();
        AppItemViewHolder weather = (AppItemViewHolder) rows.getChildAt(1).getTag();
        // Row 0 is notepad, which is installed, so its operate button launches it instead of
        // downloading.
        notepad.operateView.performClick();
        assertEquals("com.example.notepad", shadowOf(list).getNextStartedActivity().getComponent().getPackageName());
        weather.downloadShowView.performClick();
        // The row shows 等待 at once while the download is queued, and the popup opens with it.
        assertEquals("等待", weather.downloadShowView.getText().toString());
        assertTrue(list.popupWindow.isShowing());
        run(1500);
        weather = (AppItemViewHolder) rows.getChildAt(1).getTag();
        // The row is fetched again after the wait, because the list may have rebound its views.
        assertEquals("安装", weather.operateView.getText().toString());
        weather.operateView.performClick();
        assertEquals("application/vnd.android.package-archive", shadowOf(list).getNextStartedActivity().getType());
        list.guideImage.performClick();
        // The guide image opens the download page through the "showFrg" extra.
        assertEquals("download", shadowOf(list).getNextStartedActivity().getStringExtra("showFrg"));
    }

    @Test
    public void titleBarOpensSearchScanDownloadsAndGoesBack() throws Exception {
        openLoadedTab();
        // The camera feature is reported present before the clicks; the third id is expected to
        // open the scan screen.
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.camera", true);
        String[] opened = new String[4];
        int[] ids = { R.id.suite_title, R.id.suite_titlebg, R.id.suite_rightdrawable, R.id.action_jump };
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            opened[i] = shadowOf(main).getNextStartedActivity().getComponent().getShortClassName();
        }
        assertEquals("[.SuiteSearchActivity, .SuiteSearchActivity, .Mgr_Res_ScanActivity, .MgrSoftActivity]",
                java.util.Arrays.toString(opened).replace("com.solsalix.amsuite", ""));
        main.findViewById(R.id.action_back).performClick();
        // The back action finishes the main screen instead of starting another.
        assertTrue(main.isFinishing());
    }
}
