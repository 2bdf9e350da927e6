/*
 * Checks the two-hour rule HomePushLoadTask applies to a stored home push. With hidden 1 and a
 * last-show time of elapsedRealtime now, doInBackground returns null. With the time moved 2 hours
 * and 1 ms earlier, it returns the push and rewrites its row with hidden 0 and a last-show time
 * equal to the returned bean's time.
 */
package com.solsalix.icp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.SystemClock;

import com.solsalix.icp.data.HomePushData;
import com.solsalix.icpbean.IcpMsgPushBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomePushLoadTaskTest {

	/** A dismissed push stays hidden for 2 hours; after that its row is shown again with hidden 0. */
	@Test
	public void dismissedPushReturnsAfterTwoHours() {
		Context context = RuntimeEnvironment.getApplication();
		HomePushData data = new HomePushData();
		IcpMsgPushBean push = new IcpMsgPushBean();
		push.setNewsid("7");
		push.setUrl("http://h/p.apk");
		push.setTitle("push");
		data.addHomePush(context, push);
		long now = SystemClock.elapsedRealtime();
		data.updatePushHiddenAndLst(context, "7", 1, now);

		// The task is built with a null first argument and run on this thread, so only its
		// background result is checked.
		assertNull(new HomePushLoadTask(null, context).doInBackground());

		// 2 * 3600 * 1000 is 7,200,000 ms; minus 1 more puts the time 7,200,001 ms before now,
		// just past two hours. The int product stays far below overflow before being widened to
		// long.
		data.updatePushHiddenAndLst(context, "7", 1, now - 2 * 3600 * 1000 - 1);
		IcpMsgPushBean shown = new HomePushLoadTask(null, context).doInBackground();
		assertNotNull(shown);
		IcpMsgPushBean row = data.getHomePush(context);
		assertEquals(0, row.getHidden());
		assertEquals(shown.getTime(), row.getLastShowTime());
	}
}
