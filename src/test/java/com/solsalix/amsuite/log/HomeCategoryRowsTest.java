/*
 * Checks how HomeCategoryDb files installed apps under categories. insertCategories returns a map
 * from category name to row id. insertApps writes a homecate row of type 0 for each app, and its
 * fid comes from that map, keyed by the text held in the app's download-url field. Here the app
 * whose category name is absent from the map gets the id stored for "其他".
 */
package com.solsalix.amsuite.log;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeCategoryRowsTest {

	@Test
	public void installedAppsGoUnderTheirServerCategory() {
		Context context = RuntimeEnvironment.getApplication();
		Map ids = HomeCategoryDb.insertCategories(context, Arrays.asList("工具", "其他"), 0);

		HomeCategory known = new HomeCategory();
		known.setPkg("com.tool");
		known.setDownloadUrl("工具");
		HomeCategory unknown = new HomeCategory();
		unknown.setPkg("com.misc");
		unknown.setDownloadUrl("未知");
		Map labels = new HashMap();
		labels.put("com.tool", "Tool");
		labels.put("com.misc", "Misc");
		HomeCategoryDb.insertApps(context, Arrays.asList(known, unknown), ids, labels);

		assertEquals(ids.get("工具"), fidOf(context, "com.tool"));
		assertEquals(ids.get("其他"), fidOf(context, "com.misc"));
	}

	/**
	 * Reads fid from the first row of type 0 for the package. If no row matches, moveToFirst
	 * returns false and getLong throws, which fails the test at this point.
	 */
	private static Long fidOf(Context context, String pkg) {
		Cursor c = SuiteDatabaseHelper.getReadableDb(context).rawQuery(
				"select fid from homecate where package=? and type=0", new String[] { pkg });
		c.moveToFirst();
		long fid = c.getLong(0);
		c.close();
		// The boxed return makes assertEquals(Object,Object) apply, so the assert passes only if
		// the map holds an equal Long.
		return fid;
	}
}
