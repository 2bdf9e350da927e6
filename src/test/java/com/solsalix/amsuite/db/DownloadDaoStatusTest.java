/*
 * Exercises DownloadDao's per-id status. A fresh insert records status 7, and updateDownloadStatus
 * then overwrites it with 2 and later 3. updateDownloadProgress stores the progress without
 * touching the status.
 */
package com.solsalix.amsuite.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadDaoStatusTest {

	@Test
	public void statusGoesFromWaitingThroughRunningToDone() {
		Context context = RuntimeEnvironment.getApplication();
		DownloadDao dao = new DownloadDao(context);
		dao.insertSingleDownload("42", "Demo", "1.0", "http://x/icon.png", "com.demo");
		assertEquals(7, dao.getDownloadStatus("42"));
		dao.updateDownloadStatus("42", 2);
		// This progress write sits between two status writes, so the status read afterwards shows
		// that progress and status are kept apart.
		dao.updateDownloadProgress("42", 512L, 50);
		assertEquals(2, dao.getDownloadStatus("42"));
		assertEquals(50, dao.getDownloadProgress("42"));
		dao.updateDownloadStatus("42", 3);
		assertEquals(3, dao.getDownloadStatus("42"));
	}
}
