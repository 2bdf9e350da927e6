/*
 * Checks which screen the app's launcher activity starts, using the package manager's launch
 * intent. On a first run it starts the guide. With first-run cleared and the stored version code
 * equal to A.h(context), it starts the main screen; with the stored code one lower, it starts the
 * guide again. Each test resets IcpPreferences' static instance by reflection and starts the local
 * servers before launching.
 */
package com.solsalix.icp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.A;

import com.solsalix.localserver.LocalServers;
import com.solsalix.settings.IcpPreferences;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Launch routing: the manifest's launcher (IcpHelper) opens the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class IcpHelperTest {

    private Context context;

    /**
     * Runs before every test; with the field cleared, getInstance builds a new object instead of
     * returning one from an earlier test.
     */
    @Before
    public void newProcess() throws Exception {
        // IcpPreferences lives as long as the process; each launch here is a new one.
        Field instance = IcpPreferences.class.getDeclaredField("instance");
        // The field is private, hence setAccessible; it is static, so set takes null as the target
        // object.
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        LocalServers.start(); // IcpHelper starts the sync with the app-store server
    }

    /**
     * Loads the launcher's class from the intent's component name and builds it through setup with
     * that intent. It returns the class name of the next activity the launcher started; if none
     * was started, getNextStartedActivity yields null and the chain throws.
     */
    private String launch() throws Exception {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity launcher = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstRunOpensGuide() throws Exception {
        assertEquals(IcpGuidePageActivity.class.getName(), launch());
    }

    @Test
    public void sameVersionOpensMain() throws Exception {
        IcpPreferences prefs = IcpPreferences.getInstance(context);
        prefs.setFirstRun(false);
        // The stored code equals the current value of A.h(context), so the version counts as
        // already seen.
        prefs.setVersionCode(A.h(context));
        assertEquals(IcpMainActivity.class.getName(), launch());
    }

    @Test
    public void newerVersionOpensGuide() throws Exception {
        IcpPreferences prefs = IcpPreferences.getInstance(context);
        prefs.setFirstRun(false);
        // One below the current value, the stored version counts as older, which routes to the
        // guide.
        prefs.setVersionCode(A.h(context) - 1);
        assertEquals(IcpGuidePageActivity.class.getName(), launch());
    }
}
