/*
 * Shows one tab's apps in a pull-up-to-refresh list and keeps row download labels in step with the
 * shared DownloadManager. onCreate reads the tab name and id from the intent extras and sets up
 * the data source, adapter, image loader and receivers. It then starts the first page load on a
 * new thread, and later pages come from the refresh button. Download callbacks find row holders in
 * progressViews by id and rewrite their label and icon, while onSuccess and onCancel rebuild the
 * adapter from items. onDestroy releases both receivers, the download listener and the image
 * cache, and dismisses the guide popup.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.solsalix.amsuite.data.CachedTabAppListRequest;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.pulltorefresh.library.PullToRefreshListView;
import com.solsalix.amsuite.pulltorefresh.library.e;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TalentEquipActivity extends TitleBaseActivity implements View.OnClickListener,
		View.OnTouchListener, DownloadListener {

	/**
	 * Core size, maximum size and idle keep-alive for the executor built in onCreate.
	 */
	private int coreThreads = 20;
	private int maxThreads = 30;
	private int keepAliveSeconds = 10;

	private BlockingQueue workQueue;
	DownloadManager downloadManager;
	DownloadAppInfo downloadTracker;
	/**
	 * Row holders keyed by download id; callbacks for ids not in the map do nothing.
	 */
	Map progressViews;
	Map pendingViews;
	DownloadDao packageTracker;
	TalentMessageHandler taskLauncher;

	TalentAppAdapter adapter;
	BitmapUtils imageLoader;
	private ListView listView;
	PullToRefreshListView pullRefreshList;
	LoadingLayout loadingView;

	ArrayList items;
	private TextView titleView;
	int tabId;
	/**
	 * Starts at -1 so the first pre-increment in onCreate requests page 0, with 4 items per page.
	 */
	int pageIndex = -1;
	int pageSize = 4;
	Context appContext;
	private TextView backView;
	CachedTabAppListRequest dataSource;
	Drawable downloadingDrawable;
	Drawable downloadDrawable;
	RelativeLayout errorLayout;
	private Button refreshButton;
	boolean storageUnavailable;
	private FinishReceiver2 jumpReceiver;
	private TalentPackageReceiver packageReceiver;

	Animation showAnim;
	Animation hideAnim;
	PopupWindow popupWindow;
	ImageView guideImage;
	private View guideView;
	private UserActionStore statsReporter;

	// 调用系统安装器安装APK
	static void installApk(TalentEquipActivity activity, String apkPath) {
		if (!TextUtils.isEmpty(apkPath)) {
			Uri uri = Uri.fromFile(new File(apkPath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Back finishes the activity. The refresh button starts a new load thread for the next
		// page; for example, from pageIndex 0 it asks for page 1.
		if (v.getId() == R.id.action_back) {
			finish();
		}
		if (v.getId() == R.id.btn_talent_ref) {
			new Thread(new TalentLoadTask(this, tabId,
					++pageIndex, pageSize)).start();
		}
	}

	/**
	 * Builds a fresh adapter from items and reattaches it to the list. adapter must be non-null,
	 * and nothing happens if the current adapter has no items list or listView is not set yet.
	 */
	final void refreshAdapter() {
		if (adapter.getItems() != null && listView != null) {
			adapter = new TalentAppAdapter(this);
			adapter.addItems(items);
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_talent_equip);
		appContext = getApplicationContext();

		Intent intent = getIntent();
		// getExtras() returns null when the intent has no extras, so this needs both the tabName
		// and tabid extras. tabName also labels the stats record and the title.
		final String tabName = intent.getExtras().getString("tabName");
		if (statsReporter == null) {
			statsReporter = new UserActionStore(this);
		}
		statsReporter.recordAction(2, tabName, "");
		
		tabId = intent.getExtras().getInt("tabid");

		// Each lazy check keeps an existing object if the field is already set.
		if (dataSource == null) {
			dataSource = new CachedTabAppListRequest(
					getApplicationContext());
		}

		if (taskLauncher == null) {
			taskLauncher = new TalentMessageHandler(this,
					this);
		}

		if (items == null) {
			items = new ArrayList();
		}

		downloadManager = DownloadManager
				.getInstance(getApplicationContext());
		downloadManager.addListener(this);
		progressViews = new HashMap();
		pendingViews = new HashMap();
		// The queue is bounded at maxThreads entries.
		workQueue = new LinkedBlockingQueue(maxThreads);
		// Once 20 threads are busy, new tasks wait in the queue. When the 30-slot queue fills,
		// threads are added up to 30, and any task beyond that is rejected by the default policy.
		ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
				coreThreads, maxThreads, keepAliveSeconds,
				TimeUnit.SECONDS, workQueue);

		downloadingDrawable = getResources().getDrawable(
				R.drawable.suite_app_downloading);
		downloadDrawable = getResources().getDrawable(
				R.drawable.suite_app_download);
		// Zero bounds are enough, because rows apply these drawables through
		// setCompoundDrawablesWithIntrinsicBounds, which uses their intrinsic sizes.
		downloadingDrawable.setBounds(0, 0, 0, 0);
		downloadDrawable.setBounds(0, 0, 0, 0);
		packageTracker = new DownloadDao(getApplicationContext());

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		loadingView = (LoadingLayout) findViewById(R.id.loading);
		refreshButton = (Button) findViewById(R.id.btn_talent_ref);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_talent_error);

		titleView = (TextView) findViewById(R.id.text_title);
		backView = (TextView) findViewById(R.id.action_back);

		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(this);
		refreshButton.setOnClickListener(
				this);

		adapter = new TalentAppAdapter(this);
		pullRefreshList.a(new RefreshListener(this));

		pullRefreshList.setVisibility(View.INVISIBLE); // 正在加载时不可见

		pullRefreshList.a(e.PULL_UP_TO_REFRESH); // 上拉刷新
		
		// The adapter, item clicks and later refreshAdapter calls all target this inner ListView,
		// not the pull-to-refresh wrapper.
		listView = (ListView) pullRefreshList.k(); // 列表项
		
		// 为ListView设置Adapter
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AppItemClickListener4(this));
		
		// 注册接收器
		packageReceiver = new TalentPackageReceiver(this,
				this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, so without this scheme the filter would not
		// match.
		filter.addDataScheme("package");

		registerReceiver(packageReceiver, filter);

		if (jumpReceiver == null) {
			jumpReceiver = new FinishReceiver2(this,
					this);
		}
		IntentFilter filter1 = new IntentFilter();
		// This receiver listens for a custom action; both it and the package receiver are
		// unregistered in onDestroy.
		filter1.addAction("com.solsalix.amsuite.Frg_Mgr_download.JumpAppListReceiver");
		registerReceiver(jumpReceiver, filter1);

		if (imageLoader == null) {
			imageLoader = new BitmapUtils(
					getApplicationContext());
			imageLoader.configDefaultLoadingImage(
					getResources().getDrawable(
							R.drawable.suite_bg_app_default));
			imageLoader.configDefaultLoadFailedImage(
					getResources().getDrawable(
							R.drawable.suite_bg_app_default));
			
			// Icons are capped at 400 by 400 pixels, with disk and memory caching and the shared
			// default image shown while loading and on failure.
			imageLoader.configDefaultBitmapMaxSize(400, 400);
			imageLoader.configDiskCacheEnabled(true);
			imageLoader.configMemoryCacheEnabled(true);
			
		}
		
		titleView.setText(tabName);
		titleView.setVisibility(View.VISIBLE); // 正文标题
		// storageUnavailable is set when external storage is not mounted, and the user is warned
		// with a long toast.
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			storageUnavailable = false;
		} else {
			storageUnavailable = true;
			CustomToast.makeText(appContext, "未检测到存储设备",
					Toast.LENGTH_LONG).show();
		}
		// First page load: pageIndex goes from -1 to 0, and 4 items are requested for tabId.
		new Thread(new TalentLoadTask(this, tabId, ++pageIndex,
				pageSize)).start();

		guideView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.suite_download_guide, null);
		guideImage = (ImageView) guideView
				.findViewById(R.id.iv_downloadguide);

		guideImage.setOnClickListener(
				new DownloadButtonListener2(this));

		int sdk = Build.VERSION.SDK_INT;
		// SDK 12 and up plays the frame animation at once; older versions only get a separate
		// background drawable.
		if (sdk >= 12) {
			// 包含frame-by-frame播放动画的xml文件
			guideImage
					.setBackgroundResource(R.anim.suite_frame_anim_data);
			AnimationDrawable anim = (AnimationDrawable) guideImage
					.getBackground();
			anim.start();
		} else {
			guideImage
					.setBackgroundResource(R.drawable.suite_download_guide_tween_animation3);
		}

		// 设置动画
		showAnim = AnimationUtils.loadAnimation(this,
				R.anim.suite_trans_in);
		hideAnim = AnimationUtils.loadAnimation(this,
				R.anim.suite_trans_out);
		// true marks the listener for the show animation, and false the one for the hide
		// animation.
		showAnim.setAnimationListener(new AnimationEndListener(this,
				true));
		hideAnim.setAnimationListener(new AnimationEndListener(this,
				false));
		guideImage.setAnimation(showAnim);
		// 初始化paopaowindow
		popupWindow = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platform versions, PopupWindow only reacts to outside touches and the back key
		// when it has a background, even one wrapping a null bitmap.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
	}

	@Override
	public void onDestroy() {
		// Every release is null-checked. The popup is dismissed only while it is showing, since a
		// window still shown after the activity is destroyed is reported as leaked.
		super.onDestroy();
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
		if (jumpReceiver != null) {
			unregisterReceiver(jumpReceiver);
		}
		if (downloadManager != null) {
			downloadManager.removeListener(this);
		}
		if (imageLoader != null) {
			imageLoader.closeCache();
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the animated guide whenever the activity pauses.
		guideImage.setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// arg0 must be a TextView. Pressing swaps in the pressed background with white text, and
		// release or cancel restores the normal background with blue text. Returning false leaves
		// the event for click handling.
		TextView txt = ((TextView) arg0);
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			txt.setBackgroundResource(R.drawable.suite_download_install_press);
			txt.setTextColor(getResources().getColor(R.color.suite_white));
		}
		if (arg1.getAction() == MotionEvent.ACTION_UP) {
			txt.setBackgroundResource(R.drawable.suite_download_install);
			txt.setTextColor(getResources()
					.getColor(R.color.suite_text_blue));
		}
		if (arg1.getAction() == MotionEvent.ACTION_CANCEL) {
			txt.setBackgroundResource(R.drawable.suite_download_install);
			txt.setTextColor(getResources()
					.getColor(R.color.suite_text_blue));
		}
		return false;
	}

	// 下载监听==========================================================================
	@Override
	public final void onProgress(String id, int percent) {
		// Unlike the fragment version, this also updates while the list scrolls. The adapter is
		// refreshed, then the label shows the percent; for example, 75 gives 75% above the
		// downloading icon.
		if (progressViews != null) {
			AppItemViewHolder holder = (AppItemViewHolder) progressViews
					.get(id);
			if (holder != null) {

				if (progressViews.containsKey(id)) {
					adapter.notifyDataSetChanged();
				}
				holder.downloadShowView.setText(percent + "%");
				holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(
						null, downloadingDrawable, null, null);
			}
		}
	}

	@Override
	public final void onStart(String id) {
		// Sets the fixed downloading label and icon on the matching row.
		if (progressViews != null) {
			AppItemViewHolder holder = (AppItemViewHolder) progressViews
					.get(id);
			if (holder != null) {
				holder.downloadShowView.setText("下载中…");
				holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(
						null, downloadingDrawable, null, null);
			}
		}
	}

	@Override
	public final void onSuccess(String id) {
		// A finished download rebuilds the adapter from items instead of editing the row.
		refreshAdapter();
	}

	@Override
	public final void onFailure(String packageName) {
		// Resets the row to an empty label with the download icon and shows a retry toast through
		// the application context. Unlike the fragment, no follow-up task is started.
		if (progressViews != null) {
			final AppItemViewHolder holder = (AppItemViewHolder) progressViews
					.get(packageName);
			if (holder != null) {
				holder.downloadShowView.setText("");
				holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(
						null, downloadDrawable, null, null);
				CustomToast.makeText(
						appContext,
						getString(R.string.suite_download_exception_try),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void onCancel(String packageName) {
		// Resets the row and rebuilds the adapter, but only when a holder exists for packageName.
		if (progressViews != null) {
			AppItemViewHolder holder = (AppItemViewHolder) progressViews
					.get(packageName);
			if (holder != null) {
				holder.downloadShowView.setText("");
				holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(
						null, downloadDrawable, null, null);
				refreshAdapter();
			}
		}
	}

}
