/*
 * Lays out shortcut icons in a grid whose column count grows with the screen width. A long press
 * lets the user drag an icon to a new slot, onto another icon to form or fill a folder, or onto an
 * operation bar for per-item actions. A long click records the dragged index. Touch moves then
 * build a glowing drag bitmap, float a copy under the finger, animate neighbours aside and mark
 * merge candidates. The up event runs the chosen bar action or merge, then applyDrop rebuilds the
 * child order and refills the adapter. The children, the parallel offsets list and the
 * position-keyed iconMap must stay in step, and setOperationZone and setDataAdapter must be called
 * before a drag ends, since the up handler and the rebuild use them without null checks.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.b;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solsalix.amsuite.MyAppsFragment;
import com.solsalix.amsuite.ShortcutActivity;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.log.ShadowRenderer;
import com.solsalix.amsuite.shortcut.ItemPosition;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 可以排序的图标列表，开启长按可移动的状态,需要拖动排序的列表直接用这个就可以了。
 */
public class DraggableCellView extends ViewGroup
		implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Multiplies the computed cell width in onLayout; at 1.0 the cells fill the row and the gaps
	 * only absorb the division remainder.
	 */
	private static float scaleFactor = 1.0f;
	/**
	 * Recomputed on every layout from the view width in dp; also used to split a grid index into
	 * row and column.
	 */
	private int columnCount;
	public int cellWidth;
	public int cellHeight;
	/**
	 * Equal spacing in pixels before, between and after the columns, and above each row.
	 */
	private int cellGap;
	private int padding;
	/**
	 * Screen coordinates of the latest event, used to place the floating drag image, which is
	 * positioned outside this view's coordinates.
	 */
	private float touchRawX, touchRawY;

	/**
	 * Length in milliseconds of each neighbour shift animation.
	 */
	private static int animationDuration = 350;

	/**
	 * Last down or move point in view coordinates; indexAtDown reads it to find the cell a click
	 * or long click refers to.
	 */
	private int downX = -1;
	private int downY = -1;
	/**
	 * Slot the dragged child will end up in; set from the pressed cell on long click and moved as
	 * the finger reorders the grid.
	 */
	private int targetIndex = -1;
	/**
	 * Child index of the icon being dragged, or -1 when no drag is active; onTouch returns true
	 * only while it is set.
	 */
	private int dragIndex = -1;
	/**
	 * Checked by click and long click; every ACTION_DOWN sets it back to true.
	 */
	private boolean enabled = true;

	private OperationZone operationZone;
	private LayoutChangeListener menuListener;
	private View.OnClickListener clickListener;
	private SwapListener dragListener;
	private AdapterView.OnItemClickListener itemClickListener;
	private DragEndListener callback;
	private UserActionStore userActions;
	private ShadowRenderer borderDrawer;
	private HomeCategoryDb folderDao;
	private MyAppsFragment dataAdapter;
	/**
	 * Maps a grid position to the view animated into it, so lookups by visible position find the
	 * shifted icon rather than the child stored at that index.
	 */
	private Map<Integer, CellIcon> iconMap;
	/**
	 * One entry per child, in child order: -1 while the child sits at its own index, else the
	 * position it was last animated to.
	 */
	private ArrayList<Object> offsets = new ArrayList<Object>();
	/**
	 * Glow preview built on the first move of a drag and recycled on release; null means it still
	 * has to be built.
	 */
	private Bitmap dragBitmap;
	private FloatingWindow floatingView;

	/**
	 * Data of the long-pressed icon, read by the bar actions, by merging and by deleteItem after
	 * the drag ends.
	 */
	private ShortcutBase selectedItem;
	/**
	 * View being dragged; kept after release so deleteItem can find and detach it by identity.
	 */
	private CellIcon dragIcon = null;
	/**
	 * Field initialisers run after the super constructor, so getContext already returns the
	 * constructor's context here.
	 */
	private Context context = getContext();
	private int defaultIndex = 0;
	private int densityDpi;
	/**
	 * Cell directly under the finger, written as a side effect of hoverTargetAt and reset after
	 * each merge check.
	 */
	private int hoverIndex = -1;
	/**
	 * Cell highlighted as a merge target, or -1; a drop merges into it only when it differs from
	 * targetIndex.
	 */
	private int pendingIndex = -1;

	public DraggableCellView(Context c, AttributeSet attrs) {
		super(c, attrs);
		setOnTouchListener(this);
		// The super call is needed because setOnClickListener is overridden to store an outside
		// listener instead of replacing this one.
		super.setOnClickListener(this);
		setOnLongClickListener(this);
		densityDpi = getResources().getDisplayMetrics().densityDpi;
		// Value from b.b, added to the cell width to give the cell height.
		padding = b.b(context, 10.0F);
		iconMap = new HashMap<Integer, CellIcon>();
	}

	/**
	 * Walks down one cell plus gap at a time and returns the row whose cell body holds y, or -1
	 * for a gap or a point above the first row. Example with gap 10 and cell height 100: y 150
	 * gives offset 140, then 30, so row 1; y 115 gives 105, then -5, so -1.
	 */
	private int rowAt(int y) {
		int offset = y - cellGap;

		for (int r = 0; offset > 0; offset -= cellHeight + cellGap, ++r) {
			if (offset < cellHeight)
				return r;
		}

		return -1;
	}

	/**
	 * Finds the column the same way rowAt finds the row, then converts to a child index; a point
	 * in a gap or past the last child gives -1.
	 */
	private int indexAt(int x, int y) {
		int c = 0;

		{
			int offset = x - cellGap;

			while (offset > 0) {
				if (offset < cellWidth) {
					break;
				}

				offset -= cellWidth + cellGap;
				++c;
			}

			// A point in the gap before a column ends the walk at zero or below, so it counts as
			// no column.
			if (offset <= 0)
				c = -1;
		}

		int r = rowAt(y);

		if ((c != -1) && (r != -1)) {
			int index = c + columnCount * r;
			if (index < getChildCount())
				return index;
		}

		return -1;
	}

	/**
	 * Commits a drop by rebuilding the children in final order: with showRemove the dragged view
	 * is dropped, otherwise it moves from dragIndex to targetIndex while the others keep their
	 * relative order. The adapter is then refilled from the new view order, skipping level 3
	 * items.
	 */
	private void applyDrop(final boolean showRemove) {
		if (dragListener != null) {
			dragListener.onSwap();
		}

		// Animations are cleared before the snapshot so the rebuilt views show their real layout
		// positions.
		final ArrayList<View> list = new ArrayList<View>();

		for (int i = 0; i < getChildCount(); ++i) {
			getChildAt(i).clearAnimation();
			list.add(getChildAt(i));
		}
		removeAllViews();
		if (showRemove) {
			list.remove(dragIndex);
			offsets.remove(dragIndex);
			iconMap.remove(dragIndex);
		} else {
			// Moves the dragged view by adjacent swaps. Example: [A,B,C,D] with dragIndex 0 and
			// targetIndex 2 gives [B,A,C,D], then [B,C,A,D]. A target equal to the list size moves
			// it straight to the end.
			while (dragIndex != targetIndex) {
				if (targetIndex == list.size()) {
					View v = list.remove(dragIndex);
					list.add(v);
					dragIndex = targetIndex;
				} else if (dragIndex < targetIndex) {
					Collections.swap(list, dragIndex, dragIndex + 1);
					dragIndex++;
				} else if (dragIndex > targetIndex) {
					Collections.swap(list, dragIndex, dragIndex - 1);
					dragIndex--;
				}
			}
		}
		// Every view returns to its own index, so offsets and the position map restart empty;
		// addView appends a fresh -1 per child.
		iconMap.clear();
		offsets.clear();
		dataAdapter.clearItems();
		for (int i = 0; i < list.size(); ++i) {
			// The cast requires every child to be a CellIcon carrying a ShortcutBase tag.
			CellIcon icon = (CellIcon) list.get(i);
			addView(icon);
			ShortcutBase info = (ShortcutBase) icon.getTag();
			if (info.getLevel() != 3) {
				dataAdapter.addItem(info);
			}
		}
		// Called directly so grid sizes and positions are recomputed at once from the current
		// bounds.
		onLayout(true, getLeft(), getTop(), getRight(), getBottom());
		if (showRemove && callback != null) {
			callback.onDragEnd();
		}

	}

	/**
	 * Removes dragIcon by identity through removeViewAt, so offsets stay aligned, and returns its
	 * former index; returns -1 when there is no drag icon or it is no longer a child, leaving
	 * dragIcon unchanged.
	 */
	private int detachDragIcon() {
		if (dragIcon != null) {
			int indexRemoved = -1;
			CellIcon viewToRemove = dragIcon;
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) == viewToRemove) {
					indexRemoved = i;
					break;
				}
			}

			if (indexRemoved == -1) {
				return -1;
			} else {
				removeViewAt(indexRemoved);
				dragIcon = null;
				return indexRemoved;
			}
		}
		return -1;
	}

	/**
	 * Probes a quarter cell to each side of the finger. When both probes hit the same cell or both
	 * miss, -1 is returned and only hoverIndex is useful. Otherwise the right-hand cell is the
	 * insertion point, or the cell after the left one when the right probe misses.
	 */
	private int hoverTargetAt(int x, int y) {
		if (rowAt(y) == -1)
			return -1;
		hoverIndex = indexAt(x, y);
		int x1 = indexAt(x - cellWidth / 4, y);
		int x2 = indexAt(x + cellWidth / 4, y);

		if (x1 == -1 && x2 == -1) {
			return -1;
		}
		if (x1 == x2) {
			return -1;
		}
		if (x2 < 0) {
			if (x1 >= 0)
				x2 = x1 + 1;
			else
				x2 = -1;
		}
		// Reduced by one when the dragged item sits before the slot, because removing it shifts
		// the rest left. Example: between cells 2 and 3, dragIndex 0 gives 2 and dragIndex 5 gives
		// 3.
		return (dragIndex < x2 ? x2 - 1 : x2);
	}

	/**
	 * Top-left pixel corner of an index in row-major order; with 4 columns, index 6 is column 2,
	 * row 1.
	 */
	private Point getCellPosition(int index) {

		int x = index % columnCount;
		int y = index / columnCount;

		return new Point(cellGap + ((cellWidth + cellGap) * x),
				cellGap + ((cellHeight + cellGap) * y));
	}

	/**
	 * Takes the merge highlight off the pending cell, looking it up by visible position first, and
	 * clears pendingIndex.
	 */
	private void clearPendingHighlight() {
		if (pendingIndex != -1) {
			CellIcon target = iconMap.get(pendingIndex);
			if (target == null) {
				target = (CellIcon) getChildAt(pendingIndex);
			}
			if (target != null && target.zoomed) {
				target.zoomBack();
			}
			pendingIndex = -1;
		}
	}

	/**
	 * Level 0 gets the app actions and levels 1 and 2 the folder actions; other levels leave the
	 * bar content unchanged here.
	 */
	private void updateOperationZone(int level) {
		switch (level) {
		case 0:
			operationZone.showAppOperations();
			break;
		case 1:
		case 2:
			operationZone.showFolderOperations();
			break;
		}
		operationZone.setVisibility(View.VISIBLE);
	}

	/**
	 * Only hides the floating image; the drag indexes stay as they are.
	 */
	public final void stopDrag() {
		if (floatingView != null && floatingView.isShown()) {
			floatingView.hide();
		}
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	public final void setDataAdapter(MyAppsFragment adapter) {
		dataAdapter = adapter;
	}

	public final void setFolderDao(HomeCategoryDb dao) {
		folderDao = dao;
	}

	/**
	 * Inserts the icon just before the current last child so that child stays at the end, then
	 * notifies the callback; an empty grid takes the icon directly.
	 */
	public final void addIcon(CellIcon icon) {
		if (getChildCount() == 0) {
			addView(icon);
		} else {
			int i = getChildCount() - 1;
			View v = getChildAt(i);
			if (v != null) {
				removeViewAt(i);
				addView(icon);
				addView(v);
			}
		}
		if (callback != null) {
			callback.onDragEnd();
		}
	}

	public final void setOperationZone(OperationZone zone) {
		operationZone = zone;
	}

	public final void setMenuListener(LayoutChangeListener onMenuListener) {
		menuListener = onMenuListener;
	}

	public final void setCallback(DragEndListener c) {
		callback = c;
	}

	public final void setDragListener(SwapListener listener) {
		dragListener = listener;
	}

	@Override
	public void addView(View child) {
		super.addView(child);
		// Keeps offsets the same length as the child list.
		offsets.add(-1);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (dragIndex != -1) {
			if (i == childCount - 1) {
				return dragIndex;
			}

			if (i >= dragIndex) {
				return i + 1;
			}
		}
		return i;
	}

	@Override
	public void onClick(View view) {
		if (enabled) {
			if (clickListener != null)
				clickListener.onClick(view);
			if (itemClickListener != null && indexAtDown() != -1) {
				CellIcon icon = (CellIcon) getChildAt(indexAtDown());
				itemClickListener.onItemClick(null, icon, indexAtDown(),
						indexAtDown() / columnCount);
			}
		}
	}

	@Override
	protected void onLayout(boolean c, int l, int t, int r, int b) {
		// Example: 1080 px at 480 dpi is 360 dp.
		float x = (r - l) / (densityDpi / 160f); // px to dp

		// Wider screens get more columns, each extra one needs 40dp more room
		columnCount = 3;
		int step = 240;
		// Thresholds come out as more than 280 dp for 4 columns, more than 520 for 5 and more than
		// 800 for 6; at 360 dp one pass gives 4 columns.
		float remaining = x - 280f;
		while (remaining > 0) {
			columnCount++;
			remaining -= step;
			step += 40;
		}
		// With 1080 px and 4 columns each cell is 270 px wide, and at scale 1 the gaps share only
		// the remainder, here 0.
		cellWidth = (r - l) / columnCount;
		cellWidth = Math.round(scaleFactor * cellWidth);
		cellHeight = cellWidth + padding;

		// Calculate the gap dimension
		cellGap = (r - l - (cellWidth * columnCount)) / (columnCount + 1);

		// The dragged child is skipped so the position it was given during the drag is kept.
		for (int i = 0; i < getChildCount(); ++i) {
			if (i != dragIndex) {
				View view = getChildAt(i);
				Point pos = getCellPosition(i);
				view.measure(cellWidth, cellHeight);
				view.layout(pos.x, pos.y, pos.x + cellWidth, pos.y
						+ cellHeight);
			}
		}
	}

	@Override
	public boolean onLongClick(View view) {
		if (!enabled)
			return false;
		targetIndex = indexAtDown();
		// getChildAt gives null for -1 or an out-of-range index, which the next check handles.
		dragIcon = (CellIcon) getChildAt(targetIndex);

		if (dragIcon == null)
			return false;
		selectedItem = (ShortcutBase) dragIcon.getTag();
		if (selectedItem == null)
			return false;
		int level = selectedItem.getLevel();
		if (level == 3) {
			return false;
		}
		if (menuListener != null)
			menuListener.onLayoutChanged();

		if (level != 4 && level != 7) {
			updateOperationZone(level);
		}
		if (targetIndex != -1) {
			dragIndex = targetIndex;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean handled = false;
		boolean dissolve = false;
		boolean deleted = false;
		final int action = event.getAction();
		touchRawX = event.getRawX();
		touchRawY = event.getRawY();

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture re-enables clicks and records where it began.
			enabled = true;
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			if (dragIndex != -1) {
				// Built once per drag with a one-pixel margin on each side for the glow outline.
				if (dragBitmap == null) {
					CellIcon v = dragIcon;
					if (borderDrawer == null) {
						borderDrawer = new ShadowRenderer(context);
					}
					int c = getResources().getColor(R.color.suite_green_bg);
					ImageView iv = v.getIconView();
					Bitmap bitmap;
					bitmap = Bitmap.createBitmap(iv.getWidth() + 2,
							iv.getHeight() + 2, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();
					canvas.setBitmap(bitmap);
					int iconSize = iv.getWidth();
					int width = iv.getHeight();
					final Rect clipRect = new Rect();
					v.getDrawingRect(clipRect);
					canvas.save();
					int level = ((ShortcutBase) v.getTag()).getLevel();
					Drawable display = null;
					// Levels 0 and 7 get a single icon preview; levels 1, 2 and 4 get a grid of
					// contained apps.
					switch (level) {
					case 0:
					case 7:
						display = v.createIconPreview();
						break;
					case 1:
					case 2:
					case 4:
						display = v.createAppPreviewGrid();
						break;
					default:
						break;
					}
					display.setBounds(0, 0, iconSize, width);
					clipRect.set(0, 0, display.getIntrinsicWidth() + 2,
							display.getIntrinsicHeight() + 2);
					canvas.translate(1, 1);
					display.draw(canvas);

					canvas.restore();
					borderDrawer.drawGlowOutline(bitmap, canvas, c, c);
					// The bitmap is detached from the canvas only from API 14 on.
					if (Build.VERSION.SDK_INT >= 14) {
						canvas.setBitmap(null);
					}
					dragBitmap = bitmap;
					dragIcon.setIconBitmap(dragBitmap);
					dragIcon.setLabelColor(getResources().getColor(
							R.color.suite_panel_bg));
					dragIcon.setTextShadow(10, 0, 0,
							getResources().getColor(R.color.suite_green_bg));
					// The icon left in the grid shows the glow image and recoloured label while
					// the floating copy follows the finger.
					dragIcon.paused = true;
					dragIcon.invalidate();
				}
				// 处理浮动视图
				if (floatingView != null && floatingView.isShown()) {
					// Centred on the finger in screen coordinates, then raised by the value from
					// b.a.
					floatingView.updatePosition((int) touchRawX - cellWidth / 2,
							(int) touchRawY - cellHeight / 2 - b.a(context, 25.0F));
				} else {
					show((int) touchRawX - cellWidth / 2,
							(int) touchRawY - cellHeight / 2 - b.a(context, 25.0F));
				}

				// Level 4 items do not open the bar on long click, so their moves are not passed
				// to it.
				if (selectedItem.getLevel() != 4) {
					operationZone.handleTouch(event);// 处理操作栏的手势
				}
				// 处理文件夹放置转发
				int hoverTargetIndex = hoverTargetAt((int) event.getX(),
						(int) event.getY());
				// A change of insertion slot shifts the neighbours; otherwise a finger resting on
				// a cell may mark it as a merge target.
				if (targetIndex != hoverTargetIndex) {
					if (hoverTargetIndex != -1) {
						clearPendingHighlight();
						int level = ((ShortcutBase) getChildAt(hoverTargetIndex)
								.getTag()).getLevel();
						// Level 3 cells cannot be displaced; the event is dropped without updating
						// the last touch point.
						if (level == 3) {
							return false;
						}
						// Neighbours animate aside while the dragged view is laid out at the new
						// slot at once.
						animateShift(hoverTargetIndex);
						Point destCell = getCellPosition(hoverTargetIndex);
						View dragedView = getChildAt(dragIndex);
						dragedView.layout(destCell.x, destCell.y, destCell.x
								+ cellWidth, destCell.y + cellHeight);
						targetIndex = hoverTargetIndex;
					} else if (hoverIndex != -1) {
						if (hoverIndex == targetIndex) { //当前移动目标还停留在移动位置
							// Pending then equals targetIndex, so a drop here does not merge.
							clearPendingHighlight();
							pendingIndex = hoverIndex;
						} else {
							if (pendingIndex != hoverIndex) {
								clearPendingHighlight();
							}
							CellIcon icon = iconMap.get(hoverIndex);
							if (icon == null) {
								icon = (CellIcon)getChildAt(hoverIndex);
							}
							ShortcutBase info = (ShortcutBase) icon.getTag();
							int infoLevel = info.getLevel();
		                    int selectedLevel = selectedItem.getLevel();
		                    boolean canMerge;
		                    // A dragged level 0 item merges into anything but levels 3 and 4;
		                    // other dragged items merge only when they are not level 1, 2 or 4.
		                    if (selectedLevel == 0) {
		                    	canMerge = infoLevel != 3 && infoLevel != 4;
		                    } else {
		                    	canMerge = selectedLevel != 1 && selectedLevel != 4 && selectedLevel != 2;
		                    }

							if (canMerge) {
								if (!icon.zoomed) {
									icon.zoomIn();
								}
								pendingIndex = hoverIndex;
							}
						} 
						hoverIndex = -1;
					}
				}
			}
			
			// Saved on every move so indexAtDown follows the finger.
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;

		case MotionEvent.ACTION_UP:
			if (operationZone.getVisibility() != View.GONE) {// 停靠栏已显示，则根据选择的项目进行操作
				operationZone.setVisibility(View.GONE);
				OperationView tv = operationZone.getSelectedItem();
				if (tv != null) {
					// Any bar action marks the release as handled, which stops the merge step
					// below.
					int pos = tv.getPosition();
					ShortcutBase info = selectedItem;
					if (pos == 0) {
						//查看详情
						ShortcutInfo ai = (ShortcutInfo) info;
						b.h(context, ai.getPackageName());

						if (userActions == null) {
				        	userActions = new UserActionStore(context);
				        }
						userActions.recordAction(2, context.getString(R.string.suite_app_detail), "");
						handled = true;
					} else if (pos == 1) {
						//卸载
						ShortcutInfo ai = (ShortcutInfo) info;
						b.g(context, ai.getPackageName());

						if (userActions == null) {
				        	userActions = new UserActionStore(context);
				        }
						userActions.recordAction(2, context.getString(R.string.suite_mgr_uninstall), "");
						handled = true;
					} else if (pos == 2) {
						//发送到桌面
						Bitmap bitmap = dragIcon.createShortcutPreview().getBitmap();
						String name = info.getLabel();
						Context c = context;
						Intent shortcut = new Intent(
								"com.android.launcher.action.INSTALL_SHORTCUT");
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
						shortcut.putExtra("duplicate", false);
						Intent launche = new Intent(
								"com.solsalix.amsuite.action.folder.open");
						launche.setClass(c, ShortcutActivity.class);
						launche.putExtra("folderid", info.getId());
						launche.putExtra("fname", name);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
								launche);
						shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
						shortcut.putExtra("duplicate", false);

						c.sendBroadcast(shortcut);
						bitmap.recycle();

						if (userActions == null) {
				        	userActions = new UserActionStore(context);
				        }
						userActions.recordAction(2, context.getString(R.string.suite_send_desk), "");
						CustomToast.makeText(context, R.string.suite_create_cut_ok, Toast.LENGTH_SHORT).show();
						handled = true;
					} else if (pos == 3){
						if (userActions == null) {
				        	userActions = new UserActionStore(context);
				        }
						userActions.recordAction(2, context.getString(R.string.suite_diss_folder), "");
						handled = true;
						// Level 2 is dissolved right after the drop; other levels ask first in a
						// dialog whose buttons run ResetDragAction and DismissAction.
						if (info.getLevel() == 2){
							dissolve = true;
						} else {
							CommonDialog dialog = new CommonDialog(context);
							dialog.setMessage(R.string.suite_diss_ms2g);
							dialog.setCancelButton(R.string.suite_diss,
								new ResetDragAction(this));
							dialog.setOkButton(R.string.suite_cancel,
								new DismissAction(this));
							dialog.show();
						}
					}
					operationZone.deselect(null);
				}
			}

			// Merging needs a highlighted cell other than the drop slot and no bar action taken.
			if (pendingIndex != targetIndex && pendingIndex != -1 && !handled) {
				// 将拖动的元素转为父也素的子项
				CellIcon target = iconMap.get(pendingIndex);
				if (target == null) {
					target = (CellIcon) getChildAt(pendingIndex);
				}
				ShortcutBase info = (ShortcutBase) target.getTag();
				int level = info.getLevel();
				switch (level) {
				case 0:
				case 7: //表示需要创建文件夹
					ShortcutInfo po = (ShortcutInfo) selectedItem;
					ShortcutInfo po1 = (ShortcutInfo) info;
					String name = context
							.getString(R.string.suite_new_folder_dname);
					// A new category row with the default name takes both packages; the target
					// view then carries the new folder while the dragged item leaves the adapter.
					long fid = HomeCategoryDb.insertCategory(context, name);
					HomeCategoryDb.updateFidByPackages(context, new String[]{po.getPackageName(), po1.getPackageName()}, fid);

					ShortcutList container = new ShortcutList();
					container.setId(fid);
					container.setLabel(name);
					container.setLevel(2);
					container.add(po);
					container.add(po1);
					// State -101 on either app raises the folder's mode by one, the same rule used
					// when adding to an existing folder.
					if (po.getState() == -101
							|| po1.getState() == -101) {
						container.setMode(container.getMode() + 1);
					}

					target.setLabel(name);
					target.setTag(container);
					dataAdapter.replaceItem(info, container);
					dataAdapter.removeItem(po);
					break;
				case 1:
				case 2:
					ShortcutInfo p = (ShortcutInfo) selectedItem;
					ShortcutList sl = (ShortcutList) info;
					// Dropping onto level 1 or 2 adds the dragged app in sorted order and moves
					// its package to that folder's id.
					sl.addSorted(p);
					if (p.getState() == -101) {
						sl.setMode(sl.getMode() + 1);
					}
					HomeCategoryDb.updateFidByPackages(context, new String[] { p.getPackageName() }, sl.getId());
					dataAdapter.removeItem(p);
					break;
				default:
					break;
				}
				target.invalidate();
				// Makes applyDrop remove the dragged view instead of repositioning it.
				deleted = true;
			}

			clearPendingHighlight();
			if (dragIndex != -1) {
				// 关闭浮动视图
				if (floatingView != null && floatingView.isShown()) {
					floatingView.hide();
				}

				// The dragged icon gets its normal look back before the grid is rebuilt.
				if (dragIcon != null) {
					dragIcon.setIconResource(R.drawable.suite_folder_container);
					dragIcon.paused = false;
					dragIcon.invalidate();
					dragIcon.setLabelColor(getResources().getColor(
							R.color.suite_text_black));
					dragIcon.setTextShadow(3, 1, 3, getResources().getColor(
							R.color.suite_text_grey));
				}
				if (dragBitmap != null && !dragBitmap.isRecycled()) {
					dragBitmap.recycle();
					dragBitmap = null;
				}

				// 释放拖动的view并重新布局
				View view2 = getChildAt(dragIndex);

				// view2 is read first because applyDrop reorders or removes the children.
				if (targetIndex != -1) {
					applyDrop(deleted);
				} else {
					Point destCell = getCellPosition(dragIndex);
					view2.layout(destCell.x, destCell.y, destCell.x
							+ cellWidth, destCell.y + cellHeight);
				}
				view2.clearAnimation();
				if (view2 instanceof ImageView) {
					((ImageView) view2).setAlpha(255);
				}
				// Drag mode ends here, before deleteItem, which needs only dragIcon and
				// selectedItem.
				targetIndex = -1;
				dragIndex = -1;

				if (dissolve)
					deleteItem();
			}

			break;

		default:
			break;
		}

		return dragIndex != -1;
	}

	@Override
	public void removeViewAt(int index) {
		super.removeViewAt(index);
		offsets.remove(index);
	}

	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		clickListener = listener;
	}

	private int indexAtDown() {
		return indexAt(downX, downY);
	}

	/**
	 * Animates every other child to where it belongs if the dragged item moved to target; children
	 * between the two slide one place toward the vacated slot. Example: dragIndex 1 and target 3
	 * move children 2 and 3 to 1 and 2. A child shifted before starts from its recorded offset, so
	 * it moves on from where it appears.
	 */
	private void animateShift(final int target) {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (i == dragIndex)
				continue;
			int oldPosition = i;
			int newPosition = i;

			if (dragIndex < target) {
				if (i >= dragIndex + 1 && i <= target) {
					newPosition--;
				}
			} else if (target < dragIndex) {
				if (i >= target && i < dragIndex) {
					newPosition++;
				}
			}
			int oldPos = oldPosition;
			if ((Integer) offsets.get(i) != -1) {
				oldPos = (Integer) offsets.get(i);
			}
			if (oldPos == newPosition)
				continue;

			Point oldXY = getCellPosition(oldPos);
			Point newXY = getCellPosition(newPosition);
			final int left = newXY.x;
			final int top = newXY.y;
			// Relative to the child's layout position, which stays at its own index because
			// animations do not change layout.
			Point oldOffset = new Point(oldXY.x - view.getLeft(), oldXY.y
					- view.getTop());
			Point newOffset = new Point(newXY.x - view.getLeft(), newXY.y
					- view.getTop());
			TranslateAnimation translate = new TranslateAnimation(Animation.ABSOLUTE,
					oldOffset.x, Animation.ABSOLUTE, newOffset.x,
					Animation.ABSOLUTE, oldOffset.y, Animation.ABSOLUTE,
					newOffset.y);
			translate.setDuration(animationDuration);
			translate.setFillEnabled(true);
			translate.setFillAfter(false);
			translate.setAnimationListener(new DragAnimationListener(this, view,
					left, top));
			view.clearAnimation();
			view.startAnimation(translate);
			// Recording the shown position lets iconMap lookups and the next shift start from it.
			offsets.set(i, newPosition);
			iconMap.put(newPosition, (CellIcon)view);
		}
	}

	/**
	 * Creates the floating window once and reuses it; its content is rebuilt from selectedItem on
	 * each show.
	 */
	private void show(int posx, int posy) {
		if (floatingView == null) {
			floatingView = new FloatingWindow(context);
		}
		floatingView.setPosition(posx, posy);

		// 设置显示的内容
		CellIcon icon = CellIcon.createBigFolderIcon(context, selectedItem);
		floatingView.setView(icon);
		floatingView.show();
	}

	/**
	 * Dissolves the selected folder: deletes its homecate row, drops it from the adapter,
	 * broadcasts removal of its launcher shortcut by label, detaches its icon and returns its
	 * children to the grid. Requires selectedItem to be a ShortcutList and dragIcon to still be
	 * that folder's view.
	 */
	final void deleteItem() {
		long fid = selectedItem.getId();
		SuiteDatabaseHelper.getWritableDb(context).delete("homecate", "_id=?",
				new String[] { String.valueOf(fid) });
		
		//从adapter中移除已经被删除的数据
		dataAdapter.removeItem(selectedItem);
		
		//删除桌面快捷方式和其它应用信息
		Context self = context;
		String name = selectedItem.getLabel();
		Intent uninstall = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		uninstall.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
		Intent sub = new Intent("com.solsalix.amsuite.action.folder.open");
		sub.setClass(self, ShortcutActivity.class);
		uninstall.putExtra(Intent.EXTRA_SHORTCUT_INTENT, sub);
		self.sendBroadcast(uninstall);
		
		// Level 1 items are also removed from AppManager by label.
		if (selectedItem.getLevel() == 1) {
			AppManager manager = AppManager.getInstance(self);
			manager.removeByLabel(name);
		}
		
		detachDragIcon();
		// 子项放回列表
		ShortcutList folder = (ShortcutList) selectedItem;
		ArrayList<ShortcutInfo> p = folder.getItems();
		if (p !=null) {
			int size = p.size();
			if (size > 0) {
				// Each child's id, status and level go into an ItemPosition so updateEnableState
				// can update them together with -1.
				ItemPosition[] match = new ItemPosition[size];
				for (int i = 0; i < size; ++i) {
					ShortcutInfo si = p.get(i);
					int x = si.getStatus();
					int y = si.getLevel();
					ItemPosition position = new ItemPosition();
					position.setStamp(si.getId());
					position.setX(x);
					position.setY(y);
					match[i] = position;
					// Only children with status other than 1, or at level 7, get icons back;
					// addIcon puts each before the last child and fires the callback each time.
					if (x != 1 || y == 7) {
						CellIcon sub1 = CellIcon.createFolderIcon(self, si);
						addIcon(sub1);
						dataAdapter.addItem(si);
					}
				}

				//更新children 归属
				HomeCategoryDb.updateEnableState(self, match, -1L);
			}
		}
		selectedItem = null;
		if (callback !=null) {
			callback.onDragEnd();
		}
	}
}
