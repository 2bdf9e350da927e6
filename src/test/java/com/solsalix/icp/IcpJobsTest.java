package com.solsalix.icp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ICP jobs (issue 12), each run from where the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class IcpJobsTest {

    private Context context;

    @Before
    public void newProcess() throws Exception {
        Field instance = IcpPreferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        LocalServers.start();
    }

    /** Runs what the main thread has due in the next 100 ms (the manager tab animates without end). */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private Activity launch() throws Exception {
        Activity helper = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        return open(shadowOf(helper).getNextStartedActivity());
    }

    @Test
    public void guidePagesOpenMainAndVersionIsSaved() throws Exception {
        Activity guide = launch();
        View start = guide.findViewById(R.id.start);
        ((ViewPager) guide.findViewById(R.id.guide_pager)).setCurrentItem(1);
        assertTrue(start.isShown());
        start.performClick();
        assertTrue(guide.isFinishing());
        Activity main = open(shadowOf(guide).getNextStartedActivity());
        assertTrue(main.findViewById(R.id.linear_sumbit).isShown());
        assertEquals(IcpMainActivity.class, launch().getClass());
    }

    @Test
    public void tabsSwitchAfterPindexStart() throws Exception {
        IcpMainActivity main = (IcpMainActivity) open(new Intent(context, IcpMainActivity.class).putExtra("pindex", 2));
        assertTrue(((android.widget.RadioButton) main.findViewById(R.id.btn_icpmy)).isChecked());
        int[] tabs = { R.id.btn_icpmgr, R.id.btn_query, R.id.btn_icpneed, R.id.btn_icpmy, R.id.btn_query };
        for (int tab : tabs) {
            main.findViewById(tab).performClick();
            idle();
            System.out.println("DBG " + ((android.widget.RadioGroup) main.findViewById(R.id.icp_bottom)).getCheckedRadioButtonId() + " " + tab + " " + ((ViewGroup) main.findViewById(R.id.rl_content)).getChildCount() + " " + main.currentFragment);
        }
        assertTrue(main.findViewById(R.id.linear_sumbit).isShown());
        assertEquals(4, ((ViewGroup) main.findViewById(R.id.rl_content)).getChildCount());
    }
}
