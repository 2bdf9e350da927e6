/*
 * Checks OperationZone's hit-testing. After showAppOperations or showFolderOperations and a
 * layout, a move event passed to handleTouch selects the OperationView under the point, and
 * getSelectedItem returns it, or null below the bar. App operations report positions 0 and 1;
 * folder operations report 2 and 3.
 */
package com.solsalix.amsuite.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperationZoneTest {

	/**
	 * handleTouch updates the selection, so it is read only after the event.
	 */
	private static OperationView moveTo(OperationZone zone, float x, float y) {
		zone.handleTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
		return zone.getSelectedItem();
	}

	/** The item under the finger picks the operation: detail/uninstall for an app, send-to-desktop/dissolve for a folder; below the bar nothing. */
	@Test
	public void dropZoneUnderFingerPicksOperation() {
		OperationZone zone = new OperationZone(RuntimeEnvironment.getApplication());
		zone.showAppOperations();
		// 300 wide and 60 high, so y=200 lies outside the bar and selects nothing.
		zone.layout(0, 0, 300, 60);
		assertEquals(0, moveTo(zone, 40, 30).getPosition());
		assertEquals(1, moveTo(zone, 260, 30).getPosition());
		assertNull(moveTo(zone, 260, 200));

		zone.showFolderOperations();
		// Laid out again at width 400 after switching sets; x=40 and x=390, near each edge, hit
		// the first and last folder operation.
		zone.layout(0, 0, 400, 60);
		assertEquals(2, moveTo(zone, 40, 30).getPosition());
		assertEquals(3, moveTo(zone, 390, 30).getPosition());
	}
}
