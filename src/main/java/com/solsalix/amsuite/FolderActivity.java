/*
 * Shows the contents of one home-screen folder as a grid that expands from, and shrinks back to,
 * the folder cell it was opened from. The folder id, name, type and cell bounds arrive as intent
 * extras, and the items arrive through the shared ResultHolder; type 4 uses FolderAppAdapter2 and
 * every other type uses FolderAppAdapter. Taps launch, install or offer downloads, and long
 * presses start a drag that ends over the OperationZone. DownloadManager callbacks refresh items
 * as their downloads change. finish() reports a rename or a removed item back through the result
 * intent.
 */
package com.solsalix.amsuite;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lib.loader.holder.ResultHolder;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.AppDownloadDialog;
import com.solsalix.amsuite.widget.MainBlurView;
import com.solsalix.amsuite.widget.CommonDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.FloatingWindow;
import com.solsalix.amsuite.widget.FolderContentView;
import com.solsalix.amsuite.widget.IconTextView;
import com.solsalix.amsuite.widget.OperationView;
import com.solsalix.amsuite.widget.OperationZone;
import com.solsalix.amsuite.widget.popup.PopupBubble;
import com.solsalix.amsuite.widget.popup.PopupTarget;
import com.solsalix.icp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页文件夹弹出来的activity class
 * 
 */
public class FolderActivity extends android.support.v4.app.k implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DownloadListener {

	/**
	 * Name of this folder.
	 */
	private String folderName;
	/**
	 * ID of this folder.
	 */
	private long folderId;
	/**
	 * Type of this folder to show different kind of layout.
	 */
	private int folderType;

	/**
	 * Floating copy of the dragged icon. It is created on the first drag move, reused across
	 * drags, and hidden on ACTION_UP.
	 */
	private FloatingWindow dragView;
	/**
	 * Bar of drop targets shown during a drag; its selected item on ACTION_UP decides what happens
	 * to the dragged item.
	 */
	private OperationZone operationZone;
	
	/**
	 * Grid cell hidden while its item is dragged; ACTION_UP makes it visible again.
	 */
	private RelativeLayout draggedLayout;
	/**
	 * Size of a dragged icon.
	 */
	private int iconSize = 0;

	/**
	 * True from a successful long press until the next ACTION_UP; move events draw the drag view
	 * only while it is set.
	 */
	private boolean dragging = false;
	/**
	 * Long clicked item.
	 */
	private ShortcutInfo draggedItem = null;
	
	/**
	 * Handler for tracking message.
	 */
	private UserActionStore messageHelper;
	/**
	 * Animation interpolators.
	 */
	private static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();
	private static final TimeInterpolator accelerateInterpolator = new AccelerateInterpolator();
	/**
	 * We need to restore the state of several different views when animating.
	 */
	float scaleXStart;
	float scaleYStart;
	/**
	 * These scales and offsets are the grid's start state: animateExpand places the grid there
	 * before animating to identity, and onBackPressed animates back to them.
	 */
	int translationXOffset;
	int translationYOffset;
	/**
	 * Bounds of the folder cell, read from the .top/.left/.width/.height extras in onCreate on API
	 * 11+.
	 */
	int folderLeft;
	int folderTop;
	int folderWidth;
	int folderHeight;
	/**
	 * Mark when those pre-draw tasks done.
	 */
	boolean preDrawDone = false;
	/**
	 * The grid view; FolderPreDrawListener and FolderShrinkRunnable reach it directly through this
	 * field.
	 */
	FolderContentView folderGrid;
	/**
	 * Adapter for every folder type except 4; FolderDownloadListener also redraws it after queuing
	 * a download.
	 */
	FolderAppAdapter folderAdapter;
	/**
	 * Adapter used when the folder is of the apps list type.
	 */
	private FolderAppAdapter2 appAdapter;
	/**
	 * Dataset used to show in this folder. <code>ShortcutInfo</code>.
	 */
	private ArrayList itemList;

	/**
	 * Read by refreshItem and onItemClick for download status, and by FolderDownloadListener for
	 * file paths and package names by app id.
	 */
	DownloadDao downloadHelper;
	
	/**
	 * Added as listener in onCreate and removed in onDestroy; FolderDownloadListener enqueues
	 * downloads on it.
	 */
	DownloadManager downloadManager;
	
	Map tagMap;
	
	/**
	 * Set to this activity in onCreate; the helper listeners start activities and services through
	 * it.
	 */
	Context context;
	
	/**
	 * Shared singleton that carries the item list and the unread app count, and after a
	 * drag-delete the removed shortcut.
	 */
	ResultHolder dataHolder;
	
	/**
	 * Icon loader with memory and disk cache enabled; onDestroy cancels it, closes its cache and
	 * clears the field.
	 */
	BitmapUtils imageLoader;

	/**
	 * Created at most once by showBlur; hideBlur dismisses it.
	 */
	private PopupBubble blurHelper;

	private MainBlurView blurView;

	/**
	 * Folder name field. It is editable only for type 2, and finish reads its text back as the new
	 * name.
	 */
	EditText nameEdit;
	
	/**
	 * Receives the folder UI update action; registered at the end of onCreate and unregistered in
	 * onDestroy.
	 */
	private FolderUpdateReceiver updateReceiver;
	
	/**
	 * Mark if the type of this folder is changed.
	 */
	private boolean folderTypeChanged = false;
	
	/**
	 * Opens the package installer for the apk at the given path.
	 */
	static void installApk(FolderActivity activity, String path) {
		// A null or empty path does nothing, so no installer is opened when no file path is known.
		if (!TextUtils.isEmpty(path)) {
			Uri uri = Uri.fromFile(new File(path));
			Intent installIntent = new Intent("android.intent.action.VIEW");
			installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
			installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(installIntent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each release is guarded, so an activity whose fields were never assigned can still be
		// destroyed.
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		if (downloadManager != null) {
			// Without this the download manager instance would keep a reference to the destroyed
			// activity and keep calling it.
			downloadManager.removeListener(this);
		}
		if (imageLoader != null) {
			imageLoader.cancel();
			imageLoader.closeCache();
			imageLoader = null;
		}
	}
	
	////START implementation of DownloadListener.
	/**
	 * Refresh UI when the download status of the associated app item in this folder changes.
	 * 
	 * @param id App id.
	 */
	private void refreshItem(String id) {
		// Scans the whole list for an item with status 1 and a matching app id; if several match,
		// the last one wins. Only that item's status is reloaded from DownloadDao before the grid
		// is redrawn.
		ShortcutInfo item = null;
		if (itemList != null) {
			int size = itemList.size();
			for (int i = 0; i < size; i++) {
				ShortcutInfo info = (ShortcutInfo)itemList.get(i);
				// Status-0 items launch on tap and never reach the download dialog, so only
				// status-1 items are matched.
				if (info.getStatus() == 1 && info.getAppId().equals(id)) {
					item = info;
				}
			}
		}
		if (item != null) {
			// The id is whatever the DownloadListener callbacks pass as appPackage, and it is
			// matched against app ids.
			item.setAppDownloadStatus(downloadHelper.getDownloadStatus(id));
			if (folderAdapter != null) {
				folderAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * Hide bluring view.
	 */
	private void hideBlur() {
		if (blurHelper != null) {
			blurHelper.dismiss();
		}
	}
	
	/**
	 * Show bluring view.
	 */
	final void showBlur() {
		// The bubble is built once; later calls leave the existing bubble as it is.
		if (blurHelper == null) {
			blurHelper = PopupBubble.create(this, new PopupTarget(folderGrid), 2);
		}
	}
	
	@Override
	public final void onStart(String appPackage) {
		refreshItem(appPackage);
	}
	@Override
	public final void onProgress(String appPackage, int status) {
		// Progress updates are ignored; only start, success, failure and cancel refresh the item.
		return;
	}
	@Override
	public final void onSuccess(String appPackage) {
		refreshItem(appPackage);
	}
	@Override
	public final void onFailure(String appPackage) {
		refreshItem(appPackage);
	}
	@Override
	public final void onCancel(String appPackage) {
		refreshItem(appPackage);
	}
	////END implementation of DownloadListener.
	
	/**
	 * Show folder expanding animation.
	 * 
	 */
	public final void animateExpand() {
		
		// With the pivot at the top-left corner, scale and translation place the grid over the
		// folder cell. For example, scale 0.25 with offsets (100, 400) starts the grid at quarter
		// size with its corner at x=100, y=400, and over 100 ms it grows to full size at its
		// layout position.
		folderGrid.setPivotX(0);
		folderGrid.setPivotY(0);
		folderGrid.setScaleX(scaleXStart);
		folderGrid.setScaleY(scaleYStart);
		folderGrid.setTranslationX(translationXOffset);
		folderGrid.setTranslationY(translationYOffset);
		
		sendBroadcast(new Intent("com.solsalix.amsuite.action.cell.expand"));
		// FolderAnimationListener with false is the expand case; onBackPressed passes true for the
		// shrink.
		folderGrid.animate()
			.setDuration(100L)
			.scaleX(1)
			.scaleY(1)
			.translationX(0)
			.translationY(0)
			.setInterpolator(decelerateInterpolator)
			.setListener(new FolderAnimationListener(this, false));
		
	}
	
	@Override
	public void finish() {
		// Every exit path, including the end of the shrink animation, goes through finish, so the
		// result is assembled here.
		nameEdit.setVisibility(View.GONE);
		hideBlur();
		//Update the corresponding folder's name.
		Intent data = new Intent();
		// Only type 2 folders have an editable name, so only they can report a rename.
		if (folderType == 2) {
			String tempName = nameEdit.getText().toString();
			boolean changed = false;
			if (tempName != null && tempName.length() > 0) {
				// Line breaks are stripped, e.g. "Games\nNew" becomes "GamesNew".
				tempName = tempName.replaceAll("[\\n|\\r]", "");
			}
			// The comparison happens before the empty-name fallback, so clearing the field counts
			// as a change and saves the default new-folder name.
			if (!folderName.equals(tempName)) {
				changed = true;
				//Prevent an empty name from being saved.
				if (tempName.trim().isEmpty()) {
					tempName = context.getResources().getString(R.string.suite_new_folder_dname);
				}
				folderName = tempName;
			}
			
			// Action 4105 carries the new name and the folder id. If an item was also removed, the
			// folderTypeChanged branch below overwrites the action key with 65552.
			if (changed) {
				data.putExtra("rokaction", 4105);
				data.putExtra("nowname", folderName);
				data.putExtra("mid", folderId);
			}
		}
		//For updating the type of this folder.
		if (folderTypeChanged) {
			data.putExtra("rokaction", 65552);
		}
		// RESULT_OK is returned even when nothing changed; the data intent then has no action
		// extra.
		setResult(RESULT_OK, data);
		super.finish();
		// The custom transition replaces the default exit animation.
		overridePendingTransition(R.anim.suite_folder_enter, R.anim.suite_folder_exit);
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		blurView.setVisibility(View.GONE);
		// Below API 11 the folder closes at once, without the shrink animation.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			finish();
		} else {
			hideBlur();
			nameEdit.setVisibility(View.GONE);
			// When API level is 11+, we shrink back via animation
			Runnable endAction = new FolderShrinkRunnable(this);
			// API 16+ uses withEndAction; older levels use FolderAnimationListener with true plus
			// an accelerate interpolator, which the 16+ path does not set.
			if (android.os.Build.VERSION.SDK_INT >= 16) {
				folderGrid.animate()
					.setDuration(100L)
					.scaleX(scaleXStart)
					.scaleY(scaleYStart)
					.translationX(translationXOffset)
					.translationY(translationYOffset)
					// Only API level 16 support this method.
					.withEndAction(endAction);
			} else {
				folderGrid.animate()
					.setDuration(100L)
					.scaleX(scaleXStart)
					.scaleY(scaleYStart)
					.translationX(translationXOffset)
					.translationY(translationYOffset)
					.setInterpolator(accelerateInterpolator)
					.setListener(new FolderAnimationListener(this, true));
			}
		}
	}

	/**
	 * Show the apps handed over in the data holder in this folder.
	 */
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Below API 14 the window behind is blurred through the window flag.
		if (android.os.Build.VERSION.SDK_INT < 14) {
			getWindow().setFlags(
					android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
					android.view.WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		
		setContentView(R.layout.suite_activity_folder);
		// context must be set before the loader, AppManager, DownloadManager and helper listeners
		// use it.
		context = this;
		
		// Items come from the shared holder, not the intent; if its list is null, no adapter is
		// set and the grid stays empty.
		dataHolder = ResultHolder.getInstance();
		imageLoader = new BitmapUtils(context);
		imageLoader.configDefaultLoadingImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
		imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
		imageLoader.configMemoryCacheEnabled(true);
		imageLoader.configDiskCacheEnabled(true);

		Intent compCaseIntent = getIntent();
		// When extras are missing, the defaults are id -1, type 1 and an unread count of 0.
		folderId = compCaseIntent.getLongExtra("folderid", -1);
		folderName = compCaseIntent.getStringExtra("fname");
		folderType = compCaseIntent.getIntExtra("ftype", 1);
		// The count lives on the shared holder; first launches and drag-deletes lower it, never
		// below 0.
		dataHolder.appCount = compCaseIntent.getIntExtra("mcount", 0);
		
		// Get the references to our layout views
		RelativeLayout folderPanel = (RelativeLayout) findViewById(R.id.fpanel);
		folderGrid = (FolderContentView) findViewById(R.id.cell_grid);
		operationZone = (OperationZone) findViewById(R.id.o_bar);
		nameEdit = (EditText) findViewById(R.id.name);
		blurView = (MainBlurView) findViewById(R.id.blurview);

		nameEdit.setText(folderName);
		
		// Set all the on-click/touch listeners
		folderGrid.setOnTouchListener(this);
		folderGrid.setOnItemClickListener(this);
		folderGrid.setOnItemLongClickListener(this);
		
		//Prepare GridView data adapter.
		if (folderType == 4) {
			itemList = dataHolder.items;
			if (itemList != null) {
				appAdapter = new FolderAppAdapter2(this, itemList);
				folderGrid.setAdapter(appAdapter);
			}
			
		} else {
			// Type 2 folders are renamable, so the name field becomes editable and shows a cursor.
			if (folderType == 2) {
				nameEdit.setEnabled(true);
				nameEdit.setCursorVisible(true);
			}
			itemList = dataHolder.items;
			if (itemList != null) {
				if (folderAdapter == null) {
					folderAdapter = new FolderAppAdapter(this, itemList);
				}
				folderGrid.setAdapter(folderAdapter);
			}
		}
		
		// On API 11+ the cell bounds are read for the expand animation. The grid gets a layout
		// listener and a pre-draw listener that sets preDrawDone.
		if (android.os.Build.VERSION.SDK_INT > 10) {
			// Read the bounds of the folder cell and wait for the layout before animating.
			Bundle params = getIntent().getExtras();
			folderTop = params.getInt(".top");
			folderLeft = params.getInt(".left");
			folderWidth = params.getInt(".width");
			folderHeight = params.getInt(".height");
			ViewTreeObserver vto = folderGrid.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new FolderLayoutListener(this));
			vto.addOnPreDrawListener(new FolderPreDrawListener(this));
			
		} else {
			// Without the animation the name field shows right away, and the blur bubble appears
			// only while AppManager's first-run flag is false; the flag is then set.
			nameEdit.setVisibility(View.VISIBLE);
			AppManager am = AppManager.getInstance(context);
			if (!am.isFirstRun()) {
				showBlur();
				am.setFirstRun(true);
			}
		}
		
		// Tapping the panel behaves exactly like Back.
		folderPanel.setOnClickListener(new FolderBackClickListener(this));

		if (messageHelper == null) {
			messageHelper = new UserActionStore(this);
		}
		//record user's behavior.
		messageHelper.recordAction(2, folderName, "");
		//size of a single dragged shortcut.
		iconSize = context.getResources().getDrawable(R.drawable.suite_folder_container).getIntrinsicWidth()
				+ android.support.v4.app.b.b(context, 10f);
		
		downloadHelper = new DownloadDao(this);
		downloadManager = DownloadManager.getInstance(context);
		downloadManager.addListener(this);
		tagMap = new HashMap();

		updateReceiver = new FolderUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solsalix.amsuite.action.update.folder.ui");
		registerReceiver(updateReceiver, filter);
	}

	/**
	 * Handle click event on GridView.
	 */
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Type 4 hands the tapped package straight off; the other types branch on the item's level
		// and status.
		if (folderType == 4) {
			if (appAdapter != null) {
				String pkg = appAdapter.getAppPackageName(position);
				android.support.v4.app.b.f(context, pkg);
			}
		} else {
			if (folderAdapter != null) {
				ShortcutInfo item = (ShortcutInfo)folderAdapter.getItem(position);
				int type = item.getLevel();
				// Level 7 items use the suite dialog and operations. Status 0 launches the
				// package; any other status shows a dialog offering install or the download
				// service.
				if (type == 7) {
					int status = item.getStatus();
					if (status == 0) {
						//just launch this app.
						String pkg = item.getPackageName();
						android.support.v4.app.b.f(context, pkg);
					} else {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setMessage(R.string.suite_d_suite);
						AppManager manager = AppManager.getInstance(context);
						String apkPath = manager.getApkPath();
						// The apk path must be non-empty and exist on disk; otherwise the dialog
						// offers the download service instead.
						if (apkPath != null && apkPath.length() > 0 && new File(apkPath).exists()) {
							// The dialog's cancel button carries the positive action, and its ok
							// button cancels.
							dialog.setCancelButton(R.string.suite_install, new FolderInstallListener(this, apkPath));
						} else {
							dialog.setCancelButton(R.string.suite_confirm, new FolderServiceListener(this, manager));
						}
						dialog.setOkButton(R.string.suite_cancel, new FolderCancelListener(this));
						dialog.show();
					}
				} else {
					// A status-0 item launches only when the check on its package succeeds;
					// otherwise a not-found toast is shown.
					if (item.getStatus() == 0) {
						String pkg = item.getPackageName();
						if (android.support.v4.app.b.e(context, pkg)) {
							android.support.v4.app.b.f(context, pkg);
							// On first launch a -101 state is reset to -100, both in
							// HomeCategoryDb and on the item, and the holder's count drops by one,
							// never below zero.
							if (item.getState() == -101) {
								new HomeCategoryDb();
								HomeCategoryDb.resetAppCount(context, 
										item.getId(), -100);
								item.setState(-100);
								if (dataHolder.appCount > 0) {
									dataHolder.appCount -= 1;
								}
								if (folderAdapter != null) {
									folderAdapter.notifyDataSetChanged();
								}
							}
						} else {
							CustomToast.makeText(context, R.string.suite_app_not_exit, Toast.LENGTH_SHORT).show();
						}
						
					} else {
						// Other statuses need a download; the tapped cell's name label decides
						// between the dialog and the download page.
						TextView name = (TextView)v.findViewById(R.id.name);
						ImageView icon = (ImageView)v.findViewById(R.id.icon);
						// If the label matches either literal, one of which FolderDownloadListener
						// writes after queuing, the tap opens MgrSoftActivity's download page and
						// closes the folder; otherwise the download dialog is built.
						if (!name.getText().equals("下载中…") && !name.getText().equals("等待…")) {
							Drawable iconDrawable = icon.getDrawable();
							AppDownloadDialog dDialog = new AppDownloadDialog(context);
							dDialog.setDesc(item.getAppDesc());
							dDialog.setName(item.getLabel());
							if (iconDrawable != null) {
								dDialog.setIcon(iconDrawable);
							}
							// Size line, e.g. upper 85 and size 12M give "85", then the percent
							// string, two spaces, then "12M".
							dDialog.setSize(item.getAppUpper() + context.getResources().getString(R.string.suite_user_percent) + "  " + item.getAppSize());
							// The bean mirrors the item, so FolderDownloadListener can look up
							// paths and package names by app id.
							AppListBean appInfo = new AppListBean();
							appInfo.setAppNameAlt(item.getLabel());
							appInfo.setAppIdAlt(item.getAppId());
							appInfo.setAppSizeAlt(item.getAppSize());
							appInfo.setAppUserPercentAlt(item.getAppUpper());
							appInfo.setAppIconAlt(item.getAppIcon());
							dDialog.setAppInfo(appInfo);
							dDialog.setOkButton(R.string.suite_cancel, new FolderDismissListener(this));
							dDialog.setCancelButton(R.string.suite_download, new FolderDownloadListener(this, appInfo, item));
							
							// The button changes only for a known app id with download status 3:
							// to open when the helper's list contains the bean's package name,
							// otherwise to install.
							if (downloadHelper.getAppIds().contains(item.getAppId())) {
								if (downloadHelper.getDownloadStatus(item.getAppId()) == 3) {
									if (android.support.v4.app.b.a(getApplicationContext()).contains(appInfo.getPackageName())) {
										dDialog.getCancelButton().setText(R.string.suite_open);
									} else {
										dDialog.getCancelButton().setText(R.string.suite_install);
									}
								}
							}
							dDialog.show();
						} else {
							Intent intent = new Intent(FolderActivity.this, MgrSoftActivity.class);
							intent.putExtra("showFrg", "download");
							FolderActivity.this.startActivity(intent);
							finish();
						}
					}
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View v, int position, long id) {
		// Type 4 never starts a drag and returns false, leaving the event unconsumed.
		boolean ret = false;
		if (folderType == 4) {
			
		} else {
			draggedItem = (ShortcutInfo)folderAdapter.getItem(position);
			int type = draggedItem.getLevel();
			// Items whose status is not 1, and level 7 items of any status, can be dragged; other
			// items return false.
			if (draggedItem.getStatus() != 1 
					|| type == 7) {
				//Switch between 2 different operation modes: drag+delete/drag+uninstall.
				draggedLayout = (RelativeLayout)v;

				// The cell is hidden rather than removed, so ACTION_UP can restore it whatever the
				// drop result.
				v.setVisibility(View.INVISIBLE);
				dragging = true;
				// Level 7 items get the suite operation set; all others get the folder app set.
				if (type == 7) {
					operationZone.showSuiteOperations();
				} else {
					operationZone.showFolderAppOperations();
				}
				operationZone.setVisibility(View.VISIBLE);
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * For drag and drop effect.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false in every case, so the grid still receives the events and keeps its own
		// click and long-click handling.
		switch (event.getAction()) {		
			/**
			 * Drop behavior.
			 */
			case MotionEvent.ACTION_UP: 
			{
				// Hide the drag overlay and restore the icon
				if (dragView != null && dragView.isShown()) {
					dragView.hide();
				}	

				// A drop acts only when the zone was visible, a target is selected and a drag is
				// in progress.
				if (operationZone.getVisibility() != View.GONE) {
					operationZone.setVisibility(View.GONE);
					OperationView btn = operationZone.getSelectedItem();
					if (btn != null && dragging) {
						int opType = btn.getPosition();
						// Positions 5 and 9 delete the item. It leaves the list, is handed back
						// through dataHolder.shortcut, and lowers the count if its state is still
						// -101; finish then reports action 65552.
						if (opType == 5 || opType == 9) {
							//Drag to delete.
							itemList.remove(draggedItem);
							dataHolder.shortcut = draggedItem;
							if (draggedItem.getState() == -101) {
								if (dataHolder.appCount > 0) {
									dataHolder.appCount -= 1;
								}
							}
							//Give back the removed item instead of updating the whole list.
							folderTypeChanged = true;
							finish();
						} else if (opType == 4) {
							//Drag to show the associated app's details.
							android.support.v4.app.b.h(context, draggedItem.getPackageName());
							finish();
						} else if (opType == 6) {
							android.support.v4.app.b.g(context, draggedItem.getPackageName());
						}
					}
				}
				
				// Drag state is reset on every ACTION_UP, even after finish, so a later touch
				// never sees a stale drag.
				if (dragging && draggedLayout != null) {
					draggedLayout.setVisibility(View.VISIBLE);
				}
				dragging = false;
				draggedItem = null;
				draggedLayout = null;
				break;
			}
			/**
			 * Drag behavior.
			 */
			case MotionEvent.ACTION_MOVE: {
				// Moves before a long press are ignored.
				if (dragging) {
					// When dragging, we need the correct coordinates
					float x = event.getRawX();
					float y = event.getRawY();

					// The drag view needs to be moved as quickly as possible -
					// therefore we won't rebuild a view if we don't have to
					if (dragView != null && dragView.isShown()) {
						// Centres the icon under the finger: with iconSize 120 and raw point (300,
						// 500), the window goes to (240, 440).
						dragView.updatePosition((int) x - iconSize / 2, (int) y - iconSize / 2);
					} else {
						// If we don't have a drag view stored, we need a new
						// one - some variables needed to build the view
						int left = (int) x - iconSize / 2;
						int top = (int) y - iconSize / 2;

						// If we aren't already dragging, no need to instantiate
						if (draggedItem != null) {
							// The window object is reused, but its icon content is rebuilt on the
							// first move of each drag, because ACTION_UP hides it.
							if (dragView == null) {
								dragView = new FloatingWindow(context);
							}
							dragView.setPosition(left, top);

							IconTextView draggedIcon = new IconTextView(context, 1);
							draggedIcon.setCompoundDrawablesWithIntrinsicBounds(null,
									draggedItem.getIcon(), null, null);
							draggedIcon.setText(draggedItem.getLabel());
							dragView.setView(draggedIcon);
							dragView.show();
						}
					}
					
					if (operationZone != null) {
						// The zone receives every move event, and ACTION_UP then reads its
						// selected item.
						operationZone.handleTouch(event);
					}
				}
				break;
			}
		}
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The blur view is shown on every focus change, whether focus is gained or lost;
		// onBackPressed hides it before closing.
		blurView.setVisibility(View.VISIBLE);
	}
}
