/*
 * Drives DraggableCellView's drag and drop through its own touch and long-click callbacks on a
 * grid measured and laid out at 480x800 with three cells. The events must come in order: down,
 * then long click, then move and up. Releasing the first app over the second leaves two children:
 * a level-2 ShortcutList holding both apps at index 0, and the level-3 cell unchanged at index 1.
 */
package com.solsalix.amsuite.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.solsalix.amsuite.MyAppsFragment;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraggableCellViewTest {

	/**
	 * Label and package are the same string; the two apps differ only in id and package.
	 */
	private static ShortcutInfo app(long id, String pkg) {
		ShortcutInfo info = new ShortcutInfo();
		info.setId(id);
		info.setLabel(pkg);
		info.setPackageName(pkg);
		return info;
	}

	/**
	 * Both times and the meta state are 0; the grid is passed as the touched view because it
	 * handles its own touches.
	 */
	private static void touch(DraggableCellView grid, int action, float x, float y) {
		grid.onTouch(grid, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** Long-pressing one app and releasing it over another turns the second cell into a folder holding both. */
	@Test
	public void dropAppOnAppMakesFolder() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		DraggableCellView grid = new DraggableCellView(activity, null);
		OperationZone zone = new OperationZone(activity);
		grid.setOperationZone(zone);
		grid.setDataAdapter(new MyAppsFragment());
		ShortcutInfo a = app(1, "com.example.a");
		ShortcutInfo b = app(2, "com.example.b");
		// Trailing cell of level 3, which must stay last and unchanged after the merge.
		ShortcutBase add = new ShortcutBase();
		add.setLevel(3);
		grid.addView(CellIcon.create(activity, a));
		grid.addView(CellIcon.create(activity, b));
		grid.addView(CellIcon.create(activity, add));
		// Measuring and laying out gives each child bounds; without this every cell would have
		// zero size and the touch points would not fall on distinct cells.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);

		touch(grid, MotionEvent.ACTION_DOWN, 60, 60);
		grid.onLongClick(grid);
		touch(grid, MotionEvent.ACTION_MOVE, 180, 60);
		touch(grid, MotionEvent.ACTION_UP, 180, 60);

		// Three children became two: the dragged cell is gone, so the folder moves to index 0 and
		// the level-3 cell to index 1.
		assertEquals(2, grid.getChildCount());
		ShortcutList folder = (ShortcutList) grid.getChildAt(0).getTag();
		assertEquals(2, folder.getLevel());
		assertEquals(2, folder.size());
		assertEquals(3, ((ShortcutBase) grid.getChildAt(1).getTag()).getLevel());
	}
}
