/*
 * Runs the ICP screens end to end: launch routing into the guide and main screens, tab switching,
 * record queries against the local ICP server in each category, toasts and back-key handling, the
 * exit button and the crash handler. Each test resets the IcpPreferences singleton, starts the
 * local servers and pauses the Choreographer. Helpers advance the main looper in fixed steps and
 * open activities from the intents other activities started. exitStatus turns System.exit into a
 * returned status so the test JVM keeps running.
 */
package com.solsalix.icp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solsalix.icpservice.IcpBgoService;
import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** ICP jobs, each run from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class IcpJobsTest {

    private Context context;

    @Before
    public void newProcess() throws Exception {
        // instance is private and static: setAccessible permits the write, and set takes null as
        // its target.
        Field instance = IcpPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        LocalServers.start();
        // frames only as the clock moves: the manager tab's endless animations would keep idle() busy
        ShadowChoreographer.setPaused(true);
    }

    /** Runs what the main thread has due in the next 100 ms (the manager tab animates without end). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Builds the activity named by the intent's component through setup (create, start,
     * post-create, resume, visible), then runs due main-thread work so its views are ready for
     * lookups.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Two hops: the launcher activity only routes, so the activity it starts is opened and
     * returned. getNextStartedActivity consumes that entry.
     */
    private Activity launch() throws Exception {
        Activity helper = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return open(shadowOf(helper).getNextStartedActivity());
    }

    @Test
    public void guidePagesOpenMainAndVersionIsSaved() throws Exception {
        // In a fresh process the launcher routes to the guide, so this is the guide activity.
        Activity guide = launch();
        View start = guide.findViewById(R.id.start);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(1);
        // The start control must be visible on page index 1, the second guide page.
        assertTrue(start.isShown());
        start.performClick();
        // One click must both finish the guide and start the main screen, which is opened next.
        assertTrue(guide.isFinishing());
        Activity main = open(shadowOf(guide).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.linear_sumbit).isShown());
        // A second launch after the guide has run goes straight to IcpMainActivity, which shows
        // the version was saved.
        assertEquals(IcpMainActivity.class, launch().getClass());
    }

    @Test
    public void tabsSwitchAfterPindexStart() throws Exception {
        // With pindex 2 the screen starts with btn_icpmy checked.
        IcpMainActivity main = (IcpMainActivity) open(new Intent(context, IcpMainActivity.class).putExtra("pindex", 2));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.btn_icpmy)).isChecked());
        // Five clicks over four distinct tabs; btn_query comes twice, so one tab is revisited and
        // the run ends on query.
        int[] tabs = { R.id.btn_icpmgr, R.id.btn_query, R.id.btn_icpneed, R.id.btn_icpmy, R.id.btn_query };
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            idle();
        }
        assertTrue(main.findViewById(R.id.linear_sumbit).isShown());
        // Four children after four distinct tabs: the second visit to query adds no further
        // content view.
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.rl_content)).getChildCount());
    }

    /**
     * The latest toast uses a custom view whose text sits in the child with id content. If no
     * toast has been shown, getLatestToast yields null and this throws.
     */
    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.content)).getText().toString();
    }

    /** Types the keyword, taps query and waits for the local ICP server's answer. */
    private static Intent query(Activity main, String keyword) throws Exception {
        ((EditText) main.findViewById(R.id.icp_edit)).setText(keyword);
        // Submitting shows a dialog while the request runs; it closes when the answer is handled.
        main.findViewById(R.id.linear_sumbit).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // At most 100 rounds of a 50 ms sleep plus a looper step, so about 5 s of wall time. The
        // reply comes on another thread, and its result is applied only when the main looper runs.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        // Null when the query started no activity, as for a keyword with no records.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void recordQueryByEachCategoryToDetailAndSite() throws Exception {
        Activity main = open(new Intent(context, IcpMainActivity.class));
        // Keyword i is typed after picking category row i; found[i] is the number of records
        // expected in the result list.
        String[] keywords = { "华夏", "yunfan.example", "www.jnlib.example", "京ICP备10000002号", "东海市", "310000000000002" };
        int[] found = { 2, 2, 1, 1, 1, 2 };
        Intent results = null;
        for (int i = 0; i < keywords.length; i++) {
            // Opens the category popup, which is fetched as the latest popup the application
            // shadow recorded.
            main.findViewById(R.id.select_btn).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ListView categories = popup.getContentView().findViewById(R.id.lv_dialog);
            categories.performItemClick(null, i, i);
            // Only the category at index 5 shows the icp_btn_dialog selector.
            assertEquals(i == 5, main.findViewById(R.id.icp_btn_dialog).isShown());
            if (i == 5) {
                main.findViewById(R.id.icp_btn_dialog).performClick();
                // The agency dialog's list is the last child of dlg_frame. Item 1 is picked, and
                // its text must then appear on the selector button.
                Dialog agency = ShadowDialog.getLatestDialog();
                ViewGroup frame = agency.findViewById(R.id.dlg_frame);
                ((ListView) frame.getChildAt(frame.getChildCount() - 1)).performItemClick(null, 1, 1);
                assertEquals("个人", ((TextView) main.findViewById(R.id.icp_btn_dialog)).getText().toString());
            }
            results = query(main, keywords[i]);
            assertEquals(found[i], results.getParcelableArrayListExtra("resultlist").size());
        }
        // results holds the intent from the last query (index 5), so its list is the one opened.
        Activity list = open(results);
        shadowOf((ListView) list.findViewById(R.id.icplist)).performItemClick(0);
        Activity detail = open(shadowOf(list).getNextStartedActivity());
        StringBuilder fields = new StringBuilder();
        // Nine detail fields joined with '|' so that one string compares all of them in order.
        for (int id : new int[] { R.id.text51, R.id.text61, R.id.text71, R.id.text81, R.id.text91, R.id.text101,
                R.id.text111, R.id.text121, R.id.text131 }) {
            fields.append(((TextView) detail.findViewById(id)).getText()).append('|');
        }
        assertEquals("上海云帆科技有限公司|企业|沪ICP备30000001号|云帆科技|www.yunfan.example|2015-04-08|yunfan.example|沪ICP备30000001号-1|陈晨|",
                fields.toString());
        detail.findViewById(R.id.text111).performClick();
        Intent site = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://yunfan.example", site.getDataString());
    }

    @Test
    public void recordQueryToastsAndBackKey() throws Exception {
        Activity main = open(new Intent(context, IcpMainActivity.class));
        // Submitting with an empty keyword toasts the empty-condition message; startsWith allows
        // text after it.
        main.findViewById(R.id.linear_sumbit).performClick();
        assertTrue(toast().startsWith(context.getString(R.string.icp_condition_empty)));
        // A keyword with no records starts no activity, so query returns null and the list-empty
        // toast follows.
        assertEquals(null, query(main, "无此网站"));
        assertEquals(context.getString(R.string.icp_list_empty), toast());

        // Tapping the edit field shows the overlay vie; a back key sent before the IME hides it
        // again.
        main.findViewById(R.id.icp_edit).performClick();
        View overlay = main.findViewById(R.id.vie);
        assertTrue(overlay.isShown());
        main.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, overlay.getVisibility());

        // With no active network, submitting toasts the disconnect message instead of querying.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) main.findViewById(R.id.icp_edit)).setText("华夏");
        main.findViewById(R.id.linear_sumbit).performClick();
        assertEquals(context.getString(R.string.icp_network_disconnect), toast());
    }

    /**
     * Runs the code with System.exit turned into an exception, and returns the exit status (-1: none).
     * Java 17 lets a test set a SecurityManager; Java 18+ would need -Djava.security.manager=allow.
     */
    @SuppressWarnings("removal")
    private static int exitStatus(ThrowingRunnable code) throws Throwable {
        int[] status = { -1 };
        // checkPermission is left empty so that installing and later removing this manager are
        // permitted; only checkExit acts.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The throw stops System.exit from ending the JVM and unwinds to the catch below.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // Removed in finally, so later code runs without this manager even if the code threw
            // something else.
            System.setSecurityManager(null);
        }
        // status is an array so the anonymous manager can write to it.
        return status[0];
    }

    @Test
    public void exitButtonEndsTheProgram() throws Throwable {
        // With pindex 3 the screen opens on the tab that holds all_exit.
        IcpMainActivity main = (IcpMainActivity) open(new Intent(context, IcpMainActivity.class).putExtra("pindex", 3));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts a notification with id 21, so the test can see that the exit path clears
        // notifications.
        notifications.notify(21, new Notification.Builder(context).setSmallIcon(R.drawable.default_icon).build());
        int status = exitStatus(() -> {
            main.findViewById(R.id.all_exit).performClick();
            idle();
        });
        // One click must produce all four effects: exit status 0, the activity finishing, no
        // notifications left and IcpBgoService stopped.
        assertEquals(0, status);
        assertTrue(main.isFinishing());
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(IcpBgoService.class.getName(), shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void crashIsLogged() throws Throwable {
        // An uncaught exception on a new thread reaches the default uncaught-exception handler,
        // which is expected to log it, kill the process and exit with status 1.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("icp crash");
        });
        assertEquals(1, exitStatus(() -> {
            crashing.start();
            crashing.join();
        }));
        // ShadowProcess records the kill of this pid rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // no SD card is mounted here, so the log goes to the app's files
        File[] logs = new File(context.getFilesDir(), "icpWebLog").listFiles();
        // Exactly one file in icpWebLog under the files directory, and its text must contain the
        // exception class and message.
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath()), "UTF-8").contains("IllegalStateException: icp crash"));
    }
}
