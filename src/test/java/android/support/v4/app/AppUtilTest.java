/*
 * Robolectric tests for three static helpers of b, run against the application context. They cover
 * the whole-day difference between formatted dates, reading a version name from a package file,
 * and caching a tab page's JSON under a key and reading it back.
 */
package android.support.v4.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solsalix.amsuite.data.AppListResult;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The helpers of b that the daily uploads, the update check and the tab pages rest on. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void daysSinceLastUploadCountWholeDaysToToday() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The date three days back is formatted to the day only, so the time of day drops out and
		// the expected count is exactly 3.
		String threeDaysAgo = format.format(new Date(System.currentTimeMillis() - 3 * 86400000L));
		assertEquals(3L, (long) b.a(b.a(format), b.a(format, threeDaysAgo)));
		// b.a(format) is expected to give today's date at midnight, so both ends of the day count
		// are whole days.
		assertEquals(format.format(new Date()) + " 00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(b.a(format)));
	}

	@Test
	public void versionNameIsReadFromApkFile() throws Exception {
		// Robolectric's package code path is the app's built package file.
		String expected = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		assertEquals(expected, b.c(context, context.getPackageCodePath()));
		// A path with no package file is expected to give an empty string, not null.
		assertEquals("", b.c(context, "/no/such.apk"));
	}

	@Test
	public void tabPageIsCachedUnderItsKey() {
		b.a(context, "{\"result\":0,\"list\":[{\"id\":\"7\",\"name\":\"Notes\",\"sortname\":\"tools\",\"size\":\"1M\","
				+ "\"score\":\"4\",\"official\":\"true\",\"descr\":\"d\",\"icon\":\"i.png\",\"usercount\":\"9\",\"userpercent\":\"50\","
				+ "\"date\":\"2024-01-01\",\"summary\":\"s\",\"packagename\":\"a.notes\",\"versionname\":\"1.2\",\"functiontaglist\":[]}]}",
				"tabid3-2");
		// Reading back under the same key should give the parsed page, with result code 0 and the
		// first app's package name.
		AppListResult page = b.a(context, "tabid3-2");
		assertEquals(0, page.getResultCode());
		assertEquals("a.notes", page.getAppList().get(0).getPackageName());
		// A key that was never written returns null, so each cached page is separate per key.
		assertNull(b.a(context, "tabid3-1"));
	}
}
