/*
 * Checks that AppManager's setters persist into the SharedPreferences file "sconfig" under the
 * keys load_s, spaht and speedltimekey. It also checks that two removeByLabel calls accumulate, in
 * call order, into one semicolon-joined excluded string. AppManager comes from getInstance, so
 * values set here are read back through the same instance.
 */
package com.solsalix.amsuite.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppManagerPrefsTest {

	@Test
	public void renamedMembersUseTheSconfigKeys() {
		Context context = RuntimeEnvironment.getApplication();
		AppManager manager = AppManager.getInstance(context);
		manager.setDbReady(true);
		manager.setApkPath("/sdcard/atsuite.apk");
		manager.setLastCleanTime(1234L);
		manager.removeByLabel("游戏");
		manager.removeByLabel("工具");

		// Mode 0 is MODE_PRIVATE. The file name must match the one AppManager writes; otherwise
		// each getter returns its default (false, "" or 0) and the asserts fail.
		SharedPreferences prefs = context.getSharedPreferences("sconfig", 0);
		assertTrue(prefs.getBoolean("load_s", false));
		assertEquals("/sdcard/atsuite.apk", prefs.getString("spaht", ""));
		assertEquals(1234L, prefs.getLong("speedltimekey", 0L));
		// Call order decides the string: the second label is appended after a ';'.
		assertEquals("游戏;工具", manager.getExcludedPackages());
		assertTrue(manager.isDbReady());
	}
}
