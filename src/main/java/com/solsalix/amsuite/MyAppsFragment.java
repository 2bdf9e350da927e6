/*
 * Home grid of app shortcuts and folders in a draggable four-column cell view, whose order and
 * names are written to the homecate table. b(Bundle) registers the status receiver, measures rows
 * and may start a sync; when onDataReady is called, startLoading runs HomeDataLoader on a
 * background thread and onLoaded fills the grid through addIcons and resizeGrid. Clicks arrive in
 * onItemClick, which launches apps, opens folders in FolderActivity or shows the new-folder and
 * download dialogs, while the small listener classes call back into the package-private fields.
 * s() writes each item's list index back as its position and unregisters the receiver.
 */
package com.solsalix.amsuite;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.log.LogUtil;
import com.solsalix.amsuite.shortcut.ShortcutBase;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.cleaner.HomeDataLoader;
import com.solsalix.amsuite.cleaner.LoadListener;
import com.solsalix.amsuite.cleaner.LoadTask;
import com.solsalix.amsuite.cleaner.StateListener;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.widget.CellIcon;
import com.solsalix.amsuite.widget.CommonDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.DragEndListener;
import com.solsalix.amsuite.widget.DraggableCellView;
import com.solsalix.amsuite.widget.LayoutChangeListener;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.NewFolderDialog;
import com.solsalix.amsuite.widget.OperationZone;
import com.solsalix.amsuite.widget.SwapListener;
import com.solsalix.amsuite.widget.popup.PopupBubble;
import com.solsalix.amsuite.widget.popup.PopupTarget;
import com.solsalix.icp.R;
import com.lib.loader.holder.ResultHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public final class MyAppsFragment extends Fragment implements
		AdapterView.OnItemClickListener, LoadListener, StateListener,
		LayoutChangeListener, DragEndListener, SwapListener {
	/**
	 * Set from c() in b(Bundle); the listener classes use it to build intents and start services.
	 */
	Context context;
	DraggableCellView cellView;
	HomeCategoryDb folderStore;
	private TextView titleView;
	private OperationZone operationZone;
	private ScrollView scrollView;
	/**
	 * Pixel height of one grid row, set in b(Bundle) and used by resizeGrid.
	 */
	private int rowHeight;
	/**
	 * Shortcuts in grid order, null until onLoaded or addItem; s() persists each element's index
	 * as its position, and the listener classes append to it.
	 */
	List<ShortcutBase> items = null;
	/**
	 * Folder icon last opened from onItemClick; renameCate and closeFolder act on it, and
	 * closeFolder clears it.
	 */
	CellIcon selectedIcon = null;
	/**
	 * Set by startLoading so c(Bundle) does not start a second load while one is pending.
	 */
	boolean loadStarted = false;
	/**
	 * True from r() until c(Bundle); onLoaded then keeps the data but defers adding icons.
	 */
	private boolean paused = false;
	PopupBubble popup = null;
	/**
	 * With errorResId, lets c(Bundle) restore the error panel; -1 means no message has been
	 * chosen.
	 */
	boolean showingError = false;
	int errorResId = -1;
	/**
	 * First level-0 or level-7 icon added; the tip bubble's target at position 0.
	 */
	private CellIcon firstAppIcon;
	/**
	 * First level-1 icon placed at index 1, 5, 9 and so on (second column); the tip bubble's
	 * target at position 1.
	 */
	CellIcon secondRowIcon;
	AppManager appManager;

	LoadingLayout loadingLayout;
	LinearLayout errorLayout;
	TextView errorText;
	private Button retryButton;
	private AppStatusReceiver changeReceiver;

	final void highlightSelected() {
		// Does nothing when no folder is selected.
		if (this.selectedIcon != null) {
			((CellIcon) this.selectedIcon).expanded = true;
			((CellIcon) this.selectedIcon).invalidate();
		}
	}

	final void unhighlightSelected() {
		if (this.selectedIcon != null) {
			this.selectedIcon.expanded = false;
			this.selectedIcon.invalidate();
		}
	}

	/**
	 * 桌面上是否已有该包名的应用图标
	 */
	final boolean isExistItem(String packageName) {
		// Only ShortcutInfo entries are compared, so folders are skipped; a null items list gives
		// false.
		if (this.items != null) {
			for (int i = 0; i < this.items.size(); i++) {
				ShortcutBase base = this.items.get(i);
				if (base instanceof ShortcutInfo
						&& packageName.equals(((ShortcutInfo) base).getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 按图标行数调整网格高度
	 */
	private void resizeGrid() {
		// Rows are rounded up over four columns: 9 children with rowHeight 300 give 2 * 300 + 300
		// = 900 px. The count includes the add cell; with no children the height is left as it
		// was.
		int size = this.cellView.getChildCount();
		if (size > 0) {
			int heightPX = (size / 4) * this.rowHeight;
			if ((size % 4) != 0) {
				heightPX += (this.rowHeight);
			}
			ViewGroup.LayoutParams params = this.cellView.getLayoutParams();
			params.height = heightPX;
			this.cellView.setLayoutParams(params);
		}
	}

	/**
	 * 
	 * @param pkg
	 */
	private void launchPackage(String pkg) {
		PackageManager pm = this.context.getPackageManager();
		// No launch intent (for example, a package that is not installed) means nothing is
		// started.
		Intent intent = pm.getLaunchIntentForPackage(pkg);
		if (intent != null) {
			a(intent);
		}
	}

	/**
	 * 列表中是否已有该包名的应用
	 * 
	 * @param pkg
	 */
	boolean containsPackage(String pkg) {
		// Unlike isExistItem, it tests level 0 and casts those entries to ShortcutInfo; other
		// levels are skipped.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				ShortcutBase base = (ShortcutBase) items.get(i);
				if (base.getLevel() == 0
						&& ((ShortcutInfo) base).getPackageName().equals(pkg)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @param data
	 */
	private void addIcons(List<ShortcutBase> data) {
		// recentId only matters when no level-4 entry exists, so a created recent folder gets id
		// -1.
		boolean hasRecent = false;
		// i counts only icons actually added, so a skipped recent entry does not shift the column
		// test below.
		int i = 0;
		long recentId = -1;

		for (final ShortcutBase shortcut : data) {
			int type = shortcut.getLevel();
			if (type == 4) {
				recentId = shortcut.getId();
				hasRecent = true;
				// A stored level-4 entry is left out of the grid when the recent folder is
				// disabled, though it stays in data.
				if (!appManager.isRecentEnabled()) {
					continue;
				}
			}
			CellIcon icon = CellIcon.create(this.context, shortcut);
			if (type == 0 || type == 7) {
				if (firstAppIcon == null) {
					firstAppIcon = icon;
				}
			} else if (type == 1) {
				// i % 4 == 1 is the second column of a four-wide row: indices 1, 5, 9.
				if ((i % 4) == 1) {
					if (secondRowIcon == null) {
						secondRowIcon = icon;
					}
				}
			}
			this.cellView.addView(icon);
			i++;
		}
		// With the feature on but no stored entry, a recent folder is built, filled by
		// addRecentApps and appended to data itself, so it joins items.
		if (!hasRecent && appManager.isRecentEnabled()) {
			String label = this.d().getString(R.string.suite_recent_open);

			ShortcutList folder = new ShortcutList();
			folder.setId(recentId);
			folder.setLabel(label);
			folder.setLevel(4);
			HomeDataLoader.addRecentApps(context, folder);

			CellIcon icon = CellIcon.create(this.context, folder);
			this.cellView.addView(icon);
			data.add(folder);
		}
		// A level-3 cell is added last, to the grid only and not to data, so it never enters
		// items; tapping it opens the new-folder dialog.
		final ShortcutBase addBase = new ShortcutBase();
		addBase.setLevel(3);
		CellIcon icon = CellIcon.create(this.context, addBase);
		this.cellView.addView(icon);

	}

	/**
	 * 打开错误消息
	 */
	@Override
	public final void onError() {
		// Same outcome as onDataFailed: hide loading, show the category error and record it so
		// c(Bundle) can show it again.
		if (c() != null) {
			this.loadingLayout.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.VISIBLE);
			this.errorResId = R.string.suite_error_cate;
			this.errorText.setText(this.errorResId);
			this.showingError = true;
		}
	}

	/**
	 * 
	 * @param adapter
	 * @param v
	 * @param pos
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
		if (this.cellView == null) {
			return;
		}
		CellIcon icon = (CellIcon) v;
		// The icon's tag holds its ShortcutBase; an untagged icon is ignored.
		ShortcutBase sb = (ShortcutBase) icon.getTag();
		if (sb != null) {
			int type = sb.getLevel();
			if (type == 0) {
				ShortcutInfo app = (ShortcutInfo) sb;
				this.launchPackage(app.getPackageName());
				// A state of -101 becomes -100 in both the database and the item, and the icon is
				// then redrawn.
				if (app.getState() == -101) {
					HomeCategoryDb.resetAppCount(context, app.getId(), -100);
					app.setState(-100);
					icon.invalidate();
				}
			} else if (type == 1 || type == 2 || type == 4) {
				// Levels 1, 2 and 4 are folders: the icon is zoomed, kept as selectedIcon for
				// closeFolder and renameCate, and its items are placed on the ResultHolder
				// instance.
				CellIcon fv = (CellIcon) v;
				if (!fv.zoomed)
					fv.zoomIn();
				this.selectedIcon = fv;
				ShortcutList folder = (ShortcutList) fv.getTag();
				ResultHolder.getInstance().items = folder.getItems();
				// Above SDK 10 the first child's preview is measured so its screen position and
				// final size go to FolderActivity as .left, .top, .width and .height.
				if (android.os.Build.VERSION.SDK_INT > 10) {

					int childCount = folder.size();
					View oView = fv.getChildAt(0);
					int cellSize = oView.getWidth();
					// 缩略图的左右边距
					int cellPadding = d().getDimensionPixelSize(
							R.dimen.suite_folder_preview_padding);
					// 缩小的目标尺寸(图标间距除外)
					int targetSize = cellSize - 2 * cellPadding;
					int pFinalHeight = 0;
					int pFinalWidth = 0;
					// Example with cellSize 200 and cellPadding 10, so targetSize 180: 5 children
					// give 180 x 90, 8 give 180 x 120, 10 or more give 180 x 180; under 4 the
					// width is 180 plus four inner paddings and the height is one preview cell
					// plus two.
					if (childCount < 4) {
						// 图标间距
						int padding = d().getDimensionPixelSize(
								R.dimen.suite_folder_inner_padding);
						int iconSize = fv.getPreviewCellSize();
						pFinalWidth = targetSize + padding * 4;
						// 高度为图标高+上下padding
						pFinalHeight = iconSize + padding * 2;
					} else if (childCount < 7) {
						Double calcWidth = targetSize / 2d;
						pFinalWidth = targetSize;
						pFinalHeight = calcWidth.intValue();
					} else {
						if (childCount < 10) {
							Double calcSize = targetSize / 1.5d;
							pFinalHeight = calcSize.intValue();
							pFinalWidth = targetSize;
						} else {
							pFinalHeight = targetSize;
							pFinalWidth = targetSize;
						}
					}
					// On-screen coordinates, shifted by cellPadding to the thumbnail's inner edge.
					final int[] coords = new int[2];
					oView.getLocationOnScreen(coords);
					Intent intent = new Intent(this.c(), FolderActivity.class);
					intent.putExtra("folderid", folder.getId());
					intent.putExtra("fname", folder.getLabel());
					intent.putExtra("ftype", folder.getLevel());
					intent.putExtra("mcount", folder.getMode());
					intent.putExtra(".left", (coords[0] + cellPadding))
							.putExtra(".top", (coords[1] + cellPadding))
							.putExtra(".width", pFinalWidth)
							.putExtra(".height", pFinalHeight);
					// Request code 4097 is started on c(), then overridePendingTransition(0, 0)
					// turns off the default transition.
					this.c().startActivityForResult(intent, 4097);
					this.c().overridePendingTransition(0, 0);
				} else {
					// At SDK 10 and below the intent carries no geometry; it is started with
					// options from b.a(...) through a.a(...), and the icon is then highlighted.
					Intent intent = new Intent(this.context,
							FolderActivity.class);
					intent.putExtra("folderid", folder.getId());
					intent.putExtra("fname", folder.getLabel());
					intent.putExtra("ftype", folder.getLevel());
					intent.putExtra("mcount", folder.getMode());
					android.support.v4.app.b options = android.support.v4.app.b.a(
							v, v.getWidth() / 2, -(v.getHeight() / 2),
							v.getWidth(), v.getHeight());
					android.support.v4.app.a.a(this.c(), intent, 4097,
							options.a());
					highlightSelected();
				}
			} else if (type == 3) {
				// Level 3 is the add cell: the dialog's OK creates and adds a folder, while Cancel
				// only dismisses.
				final NewFolderDialog folderDialog = new NewFolderDialog(
						this.context);
				folderDialog.setOkListener(new NewFolderDialogListener(
						MyAppsFragment.this, folderDialog));
				folderDialog.setCancelListener(new CancelDialogListener(
						MyAppsFragment.this));
				folderDialog.show();
			} else if (type == 7) {
				ShortcutInfo fi = (ShortcutInfo) sb;
				// Status 0 (installed, set by the loader) means the entry is launched directly. Any
				// other status leads to the download or install flow.
				if (fi.getStatus() == 0) {
					launchPackage(fi.getPackageName());
				} else {
					// While AppConfig.downloading is set, a tap shows a wait toast instead of the
					// dialog.
					if (AppConfig.downloading) {
						CustomToast.makeText(
								this.context,
								"正在下载助手中，请耐心等待...",
								Toast.LENGTH_SHORT).show();
					} else {
						final CommonDialog dlg = new CommonDialog(
								this.context);
						dlg.setMessage(R.string.suite_d_suite);

						// A saved APK that still exists on disk gets an install button; otherwise
						// OK starts the download service.
						String apkPath = appManager.getApkPath();
						if (apkPath != null && apkPath.length() > 0
								&& new File(apkPath).exists()) {
							dlg.setOkButton(R.string.suite_install,
									new ApkInstallListener(MyAppsFragment.this, apkPath));
						} else {
							dlg.setOkButton(R.string.suite_confirm,
									new DownloadConfirmListener(MyAppsFragment.this));
						}

						dlg.setCancelButton(R.string.suite_cancel,
								new DownloadCancelListener(MyAppsFragment.this));
						dlg.show();
					}
				}
			}
		}
	}

	public final void clearItems() {
		// Empties items in place; the icons in the grid are not touched.
		if (this.items != null) {
			this.items.clear();
		}
	}

	public final void startLoading() {
		// Runs HomeDataLoader inside a LoadTask on a new thread with this fragment as listener, so
		// results return through this fragment's callback methods; nothing happens when c() is
		// null.
		if (c() != null) {
			HomeDataLoader loader = new HomeDataLoader(this.context
					.getApplicationContext());
			loader.setListener(this);
			new Thread(new LoadTask(loader)).start();
			loadStarted = true;
		}
	}

	/**
	 * 
	 * @param data
	 */
	@Override
	public final void onLoaded(List data) {
		if (c() != null) {
			// items is replaced even when paused, so c(Bundle) can add the icons later.
			items = data;
			if (!paused) {
				addIcons(this.items);
				resizeGrid();
				// The tip bubble is offered once: the flag is set even when neither target icon
				// exists and no bubble was made.
				if (!appManager.isTipShown()) {
					if (popup == null) {
						// Position 0 targets the first app icon; without one, position 1 targets
						// secondRowIcon directly.
						if (firstAppIcon != null) {
							popup = PopupBubble.create(c(), new PopupTarget(
									firstAppIcon), 0);
						} else if (secondRowIcon != null) {
							popup = PopupBubble.create(c(), new PopupTarget(
									secondRowIcon), 1);
						}
						if (popup != null) {
							popup.setOnClickListener(new PopupClickListener(MyAppsFragment.this));
						}
					}
					appManager.setTipShown(true);
				}
			}
			// The panels are switched even while paused.
			this.loadingLayout.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 重命名
	 * 
	 * @param fid
	 * @param name
	 */
	public final void renameCate(long fid, String name) {
		// Writes the name to the homecate row, then relabels selectedIcon whatever its id, so
		// callers must call it while the renamed folder is the selected icon.
		SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
		ContentValues values = new ContentValues();
		values.put("name", name);
		database.update("homecate", values, "_id=?",
				new String[] { String.valueOf(fid) });
		if (selectedIcon != null) {
			ShortcutList list = (ShortcutList) selectedIcon.getTag();
			list.setLabel(name);
			selectedIcon.setLabel(name);
		}
	}

	/**
	 * 
	 * @param item
	 */
	public final void removeItem(ShortcutBase item) {
		// Removes by equals from items only; the grid icon is left in place.
		if (items != null) {
			items.remove(item);
		}
	}

	/**
	 * 
	 * @param prev
	 * @param cur
	 */
	public final void replaceItem(ShortcutBase prev, ShortcutBase cur) {
		if (items != null) {
			// prev must be in items: indexOf gives -1 otherwise and add(-1, cur) throws. cur takes
			// prev's slot, keeping the order that s() saves.
			int index = items.indexOf(prev);
			items.remove(prev);
			items.add(index, cur);
		}
	}

	@Override
	public final void onDataReady() {
		LogUtil.log("-----------------loadComplete-------------------------");
		// Starts the load only while c() is non-null and f() is false.
		if (c() != null) {
			if (!f()) {
				startLoading();
			}
		}
	}

	@Override
	public final void onDataFailed() {
		if (c() != null) {
			this.loadingLayout.setVisibility(View.GONE);
			this.errorLayout.setVisibility(View.VISIBLE);
			this.errorResId = R.string.suite_error_cate;
			this.errorText.setText(this.errorResId);
			this.showingError = true;
		}
	}

	/**
	 * 
	 * @param item
	 */
	public final void addItem(ShortcutBase item) {
		// Creates the list on first use, so an item can be added before any load has finished.
		if (items == null) {
			items = new ArrayList();
		}
		items.add(item);
	}

	/**
	 * 
	 * @param item
	 */
	public final void addAppItem(ShortcutInfo item) {
		if (item != null) {
			// Sets fid to -1 on the item's homecate row, adds its icon to the grid, appends it to
			// items only when they are loaded, then scrolls the panel to the bottom.
			SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
			ContentValues values = new ContentValues();
			values.put("fid", Long.valueOf(-1L));
			database.update("homecate", values, "_id=?",
					new String[] { String.valueOf(item.getId()) });
			CellIcon view = CellIcon.create(context, item);
			cellView.addIcon(view);
			if (items != null) {
				items.add(item);
			}
			scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup parent) {
		// Inflates the layout and keeps the views that the other methods use; c(Bundle) reads
		// cellView, operationZone and retryButton, so it needs this method to have run first.
		View root = inflater.inflate(R.layout.suite_frg_content_my, parent, false);
		cellView = (DraggableCellView) root.findViewById(R.id.cellview);
		scrollView = (ScrollView) root.findViewById(R.id.panel);
		operationZone = (OperationZone) root.findViewById(R.id.oper_bar);
		loadingLayout = (LoadingLayout) root.findViewById(R.id.wating_panel);
		errorLayout = (LinearLayout) root.findViewById(R.id.error_layout);
		errorText = (TextView) root.findViewById(R.id.error_text);
		retryButton = (Button) root.findViewById(R.id.try_btn);

		titleView = (TextView) root.findViewById(R.id.suite_title);
		RelativeLayout titleLayout = (RelativeLayout) root
				.findViewById(R.id.suite_titlebg);
		ImageView rightDrawable = (ImageView) root
				.findViewById(R.id.suite_rightdrawable);
		TextView backBtn = (TextView) root.findViewById(R.id.action_back);
		TextView downloadBtn = (TextView) root.findViewById(R.id.action_jump);
		backBtn.setOnClickListener(new BackClickListener3(MyAppsFragment.this));
		downloadBtn.setOnClickListener(new DownloadTabListener(MyAppsFragment.this));
		titleView.setOnClickListener(new SearchClickListener2(MyAppsFragment.this));
		rightDrawable.setOnClickListener(new ScanClickListener2(MyAppsFragment.this));
		titleLayout.setOnClickListener(new SearchBarClickListener2(MyAppsFragment.this));
		return root;
	}

	@Override
	public final void onLayoutChanged() {
		// Stops the scroll view from intercepting touches so a drag can move icons; onSwap
		// releases it.
		scrollView.requestDisallowInterceptTouchEvent(true);
	}

	@Override
	public final void onDragEnd() {
		if (this.cellView != null) {
			this.resizeGrid();
		}
	}

	@Override
	public final void onSwap() {
		// Lets the scroll view intercept touches again after onLayoutChanged blocked it.
		scrollView.requestDisallowInterceptTouchEvent(false);
	}

	/**
	 * 
	 * @param mode
	 */
	public final void closeFolder(int mode) {
		// Undoes the zoom and expansion set when the folder was opened, stores mode on the folder
		// (the value sent as mcount) and clears selectedIcon; with no selection it does nothing.
		if (this.selectedIcon != null) {
			if (selectedIcon.zoomed) {
				selectedIcon.zoomBack();
			}
			this.selectedIcon.expanded = false;
			ShortcutList folder = (ShortcutList) selectedIcon.getTag();
			folder.setMode(mode);
			this.selectedIcon.invalidate();
			this.selectedIcon = null;
		}

	}

	@Override
	public void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// Registers this fragment with the cell view for clicks, drags, menus and data, and gives
		// it the folder store and operation zone.
		this.cellView.setItemClickListener(this);
		this.cellView.setDragListener(this);
		this.cellView.setMenuListener(this);
		this.cellView.setCallback(this);
		this.cellView.setFolderDao(folderStore);
		this.cellView.setOperationZone(operationZone);
		this.cellView.setDataAdapter(this);
		retryButton.setOnClickListener(new RetryClickListener2(MyAppsFragment.this));
		// With the database ready, items loaded while paused or before this view existed are added
		// here; otherwise a load starts unless one has already been started.
		if (appManager.isDbReady()) {
			if (items != null) {
				if (loadingLayout != null) {
					loadingLayout.setVisibility(View.GONE);
				}
				addIcons(items);
			} else {
				if (!loadStarted) {
					startLoading();
				}
			}
		} else {
			// Without a ready database, a recorded error is shown again.
			if (showingError && errorResId != -1) {
				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				errorText.setText(errorResId);
			}
		}
		paused = false;
	}

	@Override
	public void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		// context is taken from c() before anything else uses it; the receiver registered below is
		// unregistered in s().
		this.context = this.c();
		changeReceiver = new AppStatusReceiver(this, (byte) 0);
		// The six suite actions below are delivered to AppStatusReceiver.
		IntentFilter filter = new IntentFilter();
		filter
				.addAction("com.solsalix.amsuite.action.appstatus.aro.ok");
		filter
				.addAction("com.solsalix.amsuite.action.appstatus.ro.ok");
		filter
				.addAction("com.solsalix.amsuite.action.cell.expand");
		filter
				.addAction("com.solsalix.amsuite.action.cell.shrink");
		filter
				.addAction("com.solsalix.amsuite.action.appstatus.rsuite");
		filter
				.addAction("com.solsalix.amsuite.action.appstatus.asuite");
		this.context.registerReceiver(changeReceiver, filter);
		// A quarter of widthPixels plus b(context, 10.0F): widthPixels 1080 gives 270 plus that
		// value.
		this.rowHeight = (this.d().getDisplayMetrics().widthPixels / 4 + android.support.v4.app.b
				.b(this.context, 10.0F));
		this.folderStore = new HomeCategoryDb();
		appManager = AppManager.getInstance(this.context
				.getApplicationContext());
		// A sync is set up only when the database is not ready and syncState is not idle; this
		// fragment is registered for its callbacks, and startSync runs only in state 0 or
		// stateStart.
		if (!appManager.isDbReady()) {
			if (AppConfig.syncState != AppConfig.stateIdle) {
				SyncManager manager = SyncManager.getInstance(this.context
						.getApplicationContext());
				manager.addListener(this);
				if (AppConfig.syncState == 0
						|| AppConfig.syncState == AppConfig.stateStart) {
					showingError = false;
					manager.startSync();
				}
			}
		}
		// The flag is cleared after starting, so SuiteUserInstalledService is started once until
		// the flag is set again.
		if (AppConfig.needStartService) {
			Intent update = new Intent(this.context,
					SuiteUserInstalledService.class);
			this.context.startService(update);
			AppConfig.needStartService = false;
		}
	}

	@Override
	public void o() {
		// Skips resizing until items has been loaded.
		if (items != null) {
			this.resizeGrid();
		}
		super.o();
	}

	@Override
	public void r() {
		// paused makes onLoaded defer adding icons, and any drag in progress is stopped.
		this.paused = true;
		this.cellView.stopDrag();
		super.r();
	}

	@Override
	public void s() {
		this.context.unregisterReceiver(this.changeReceiver);
		
		// Each item's index in items is written as its homecate position, so an item moved to
		// index 2 is stored with position 2; the ContentValues is reused, with put replacing the
		// value.
		if (items != null && items.size() > 0) {
			SQLiteDatabase database = SuiteDatabaseHelper.getWritableDb(context);
			ContentValues values = new ContentValues();
			for (int i = 0; i < items.size(); i++) {
				ShortcutBase base = (ShortcutBase) items.get(i);
				values.put("position", Integer.valueOf(i));
				database.update("homecate", values, "_id=?",
						new String[] { String.valueOf(base.getId()) });
			}
			// The mainupdate broadcast is sent only on SDK 11 and up, after the positions are
			// written.
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				Intent intent = new Intent(
						"com.solsalix.amsuite.action.appwidget.mainupdate");
				this.context.sendBroadcast(intent);
			}
		}
		System.gc();
		super.s();
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
