/*
 * Checks PushRefreshListView's load-more trigger through onScroll with 21 items and 10 visible.
 * First visible 0 shows rows 0-9 and fires nothing. First visible 11 shows rows 11-20, including
 * the last one, and fires once. A repeat scroll fires nothing until finishLoading(true) re-arms
 * the trigger.
 */
package com.solsalix.amsuite.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushRefreshListViewTest {

	/** Showing the last row asks for the next page once; another request waits until finishLoading. */
	@Test
	public void endOfListLoadsMoreOncePerPage() {
		PushRefreshListView list = new PushRefreshListView(RuntimeEnvironment.getApplication());
		// One-element array, so the anonymous listener can increment a count the test reads.
		final int[] calls = new int[1];
		list.setLoadMoreListener(new ActionListener() {
			@Override
			public void onAction() {
				calls[0]++;
			}
		});
		list.setHasMore(true);
		list.onScroll(list, 0, 10, 21);
		assertEquals(0, calls[0]);
		list.onScroll(list, 11, 10, 21);
		list.onScroll(list, 11, 10, 21);
		assertEquals(1, calls[0]);
		list.finishLoading(true);
		list.onScroll(list, 11, 10, 21);
		assertEquals(2, calls[0]);
	}
}
