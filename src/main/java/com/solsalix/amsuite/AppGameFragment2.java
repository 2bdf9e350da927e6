/*
 * Shows a paged list of apps and keeps each row's download label in step with the shared
 * DownloadManager. b(Bundle) creates the list, adapter, image loader, icon drawables and holder
 * maps, registers as a download listener and registers two broadcast receivers. a(...) inflates
 * the layout and the download-guide popup, and c(Bundle) wires the list to the adapter and to its
 * load-more and item-click listeners. Pages are fetched on a new thread by loadAppList, and each
 * caller advances pageIndex before the request. The download callbacks find row holders in
 * itemViews by id and rewrite their label and top icon, and s() releases the receivers, the
 * listener and the image cache.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.solsalix.amsuite.data.TabAppListRequest;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.icp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as a touch listener for TextViews and as a DownloadListener, so download progress, start,
 * success, failure and cancel events reach the rows.
 */
public final class AppGameFragment2 extends Fragment implements
		View.OnTouchListener, DownloadListener {

	AppListAdapter4 adapter;
	/**
	 * Backing list, shared by reference with the adapter; it is created empty in b(Bundle) if
	 * absent, and loadData only fetches while it is empty.
	 */
	ArrayList appList;
	BitmapUtils imageLoader;
	PushRefreshListView listView;
	LoadingLayout loadingLayout;
	RelativeLayout errorLayout;
	private Drawable finishedDrawable;
	TextView emptyView;
	boolean offline;
	/**
	 * Starts at -1 so that the first pre-increment in loadData or RetryListener requests page 0;
	 * each later call adds one, giving pages 1, 2 and so on.
	 */
	int pageIndex = -1;
	int pageSize = 10;

	TextView disconnectView;
	Button refreshButton;
	LoadResultHandler loader;
	DownloadManager downloadManager;
	DownloadAppInfo downloadObserver;
	DownloadDao packageTracker;
	Drawable downloadDrawable;
	Drawable downloadingDrawable;
	/**
	 * Row holders keyed by the id or package name that the download callbacks pass in; a key with
	 * no holder makes those callbacks do nothing.
	 */
	Map itemViews;
	Map pendingViews;
	PopupWindow popupWindow;
	RefreshHandler2 refreshHelper;
	Animation showAnim;
	Animation hideAnim;
	ImageView guideImage;
	private PackageChangeReceiver3 packageReceiver;
	private RefreshReceiver2 downloadCountReceiver;
	private View guideView;

	/**
	 * Does nothing unless f is this fragment type and both its list and its list view exist. Every
	 * caller here passes this. The first call binds a new adapter, and later calls only ask the
	 * existing adapter to redraw.
	 */
	void refreshListAdapter(Fragment f) {
		if (f instanceof AppGameFragment2) {
			final AppGameFragment2 frg = (AppGameFragment2) f;
			if (frg.appList != null && frg.listView != null) {
				if (frg.adapter == null) {
					frg.adapter = new AppListAdapter4(this, frg.c(),
							this.appList);
					frg.listView.setDataAdapter(this.adapter);
				} else {
					frg.adapter.notifyDataSetChanged();
				}
			}
		}
	}

	// 调用系统安装器安装APK
	static void installApk(AppGameFragment2 fragment, String apkPath) {
		// A null or empty path does nothing. Otherwise the path becomes a file URI typed as an
		// Android package archive, and FLAG_ACTIVITY_NEW_TASK is set before the intent is handed
		// to fragment.a.
		if (!TextUtils.isEmpty(apkPath)) {
			Uri uri = Uri.fromFile(new File(apkPath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			fragment.a(intent);
		}
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {
		// With attachToRoot false, the inflated layout is returned without being added to
		// container.
		View view = inflater.inflate(R.layout.suite_fragment_appgame,
				container, false);
		// 排行listview
		listView = (PushRefreshListView) view.findViewById(R.id.list_game);
		// 排行listview显示为空时所用的textview
		emptyView = (TextView) view.findViewById(R.id.list_empty);

		// 正在加载时显示的进度圈圈
		loadingLayout = (LoadingLayout) view.findViewById(R.id.app_pro);
		// 列表出错
		errorLayout = (RelativeLayout) view.findViewById(R.id.load_error);
		refreshButton = (Button) view
				.findViewById(R.id.ref);
		// On retry, the error views are hidden and the next page is requested, but only when the
		// network is up.
		refreshButton.setOnClickListener(new RetryListener(this));
		// 断网textview
		disconnectView = (TextView) view.findViewById(R.id.disconnect);

		// The guide view is inflated with no parent, so it can serve as the content of popupWindow
		// below.
		guideView = inflater.inflate(R.layout.suite_download_guide, null);
		guideImage = (ImageView) guideView
				.findViewById(R.id.iv_downloadguide);

		guideImage.setOnClickListener(new OpenDownloadListener(this));

		// 包含frame-by-frame播放动画的xml文件
		guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
		int sdk = Build.VERSION.SDK_INT;
		// On SDK 12 and up, the background is cast to AnimationDrawable and started at once. Older
		// versions get a separate drawable with no start call.
		if (sdk >= 12) {
			guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
			AnimationDrawable anim = (AnimationDrawable) guideImage
					.getBackground();
			anim.start();
		} else {
			guideImage
					.setBackgroundResource(R.drawable.suite_download_guide_tween_animation3);
		}

		// 设置动画
		showAnim = AnimationUtils.loadAnimation(c(),
				R.anim.suite_trans_in);
		hideAnim = AnimationUtils.loadAnimation(c(),
				R.anim.suite_trans_out);
		// The boolean tells the two listeners apart: true for the show animation and false for the
		// hide animation.
		showAnim.setAnimationListener(new PopupAnimationListener2(this,
				true));
		hideAnim.setAnimationListener(new PopupAnimationListener2(this,
				false));
		guideImage.setAnimation(showAnim);
		// 初始化paopaowindow
		popupWindow = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older platform versions, PopupWindow only reacts to outside touches and the back key
		// when it has a background, even one wrapping a null bitmap.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(d(), (Bitmap) null));

		c().getResources().getDisplayMetrics();
		return view;
	}

	/**
	 * The null check on c() keeps late callbacks from building a toast with no context to pass.
	 */
	public final void showToast(int messageId) {
		if (c() != null) {
			CustomToast.makeText(c(), messageId, Toast.LENGTH_SHORT).show();
		}
	}

	public final void loadAppList(final int idx, final int pageIndex,
			final int pageSize) {
		Log.i("Tag", "getSoftApplyData------------->Runnable");
		// The result handler is created once and reused by later loads.
		if (loader == null) {
			loader = new LoadResultHandler(this);
		}

		// A fresh request object and worker are made for each call. The worker gets the fixed
		// value 5 along with the page index and size.
		TabAppListRequest dataLoader = new TabAppListRequest(
				this.c());
		AppListLoadTask loadTask = new AppListLoadTask(this, 5, pageIndex,
				pageSize, dataLoader);
		new Thread(loadTask).start();
	}

	@Override
	public final void onProgress(String itemId, int progress) {
		// Updates are skipped while the list is scrolling, so a row shows the latest percentage
		// only when the next event arrives after scrolling stops. The adapter is refreshed first
		// and the holder's label is set after it; for example, progress 42 shows 42% above the
		// downloading icon.
		if (itemViews != null) {
			DetailViews holder = (DetailViews) itemViews.get(itemId);
			if (holder != null) {
				if (listView.isScrollingNow() == false) {
					if (itemViews.containsKey(itemId)) {
						adapter.notifyDataSetChanged();
					}
					holder.versionView.setText(progress + "%");
					holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
							null, downloadingDrawable, null, null);
				}
			}
		}
	}

	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		// Each lazy check keeps existing objects if this runs more than once on the same instance.
		if (appList == null) {
			appList = new ArrayList();
		}

		if (adapter == null) {
			adapter = new AppListAdapter4(this, c(), appList);
		}

		if (imageLoader == null) {
			imageLoader = new BitmapUtils(c());
			// Decoded icons are capped at 100 by 100 pixels and kept in both the disk and memory
			// caches. The same default drawable shows while an icon loads and when it fails.
			imageLoader.configDefaultBitmapMaxSize(100, 100);
			imageLoader.configDiskCacheEnabled(true);
			imageLoader.configMemoryCacheEnabled(true);
			imageLoader.configDefaultLoadFailedImage(
					d().getDrawable(R.drawable.suite_bg_app_default));
			imageLoader.configDefaultLoadingImage(
					d().getDrawable(R.drawable.suite_bg_app_default));
		}
		downloadingDrawable = d().getDrawable(
				R.drawable.suite_app_downloading);
		downloadDrawable = d().getDrawable(R.drawable.suite_app_download);
		finishedDrawable = d().getDrawable(
				R.drawable.suite_app_downloadfinished);
		// Zero bounds are enough, because rows apply these drawables through
		// setCompoundDrawablesWithIntrinsicBounds, which uses each drawable's own size.
		downloadingDrawable.setBounds(0, 0, 0, 0);
		downloadDrawable.setBounds(0, 0, 0, 0);
		finishedDrawable.setBounds(0, 0, 0, 0);
		itemViews = new HashMap();
		pendingViews = new HashMap();
		downloadManager = DownloadManager.getInstance(c());
		// This registration pairs with removeListener in s(); without that removal the manager
		// would keep calling into this fragment.
		downloadManager.addListener(this);
		packageTracker = new DownloadDao(c());
		//  判断存储设备是否可用
		if (android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// offline stays false only when external storage reports mounted. Otherwise it is set
			// to true and the user sees a long toast.
			offline = false;
		} else {
			offline = true;
			CustomToast.makeText(c(), "未检测到存储设备",
					Toast.LENGTH_LONG).show();
		}

		refreshHelper = new RefreshHandler2(this);

		packageReceiver = new PackageChangeReceiver3(this,
				this);

		android.content.IntentFilter intentFilter = new android.content.IntentFilter();
		intentFilter.addAction(android.content.Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(android.content.Intent.ACTION_PACKAGE_REMOVED);
		// Package added and removed broadcasts carry a package: URI, so the filter must declare
		// that scheme or it never matches.
		intentFilter.addDataScheme("package");
		c().registerReceiver(packageReceiver, intentFilter);

		downloadCountReceiver = new RefreshReceiver2(this,
				this);

		android.content.IntentFilter intentFilter1 = new android.content.IntentFilter();
		intentFilter1.addAction("com.solsalix.amsuite.action.download.count");
		// The download-count receiver listens for a custom action and is unregistered in s().
		c().registerReceiver(downloadCountReceiver, intentFilter1);
	}

	@Override
	public final void b(boolean isVisibleToUser) {
		super.b(isVisibleToUser);
	}

	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// 如果列表中没数据，显示进度圈
		int selecedCount = this.appList.size();
		// This relies on appList from b(Bundle) and on loadingLayout and listView from a(...); if
		// either has not run, a NullPointerException is thrown. An empty list shows the loading
		// spinner.
		if (selecedCount == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		// 允许list滚动加载下一页
		listView.setHasMore(true);
		listView.setDataAdapter(this.adapter);
		// 向上滚动列表，见数据后加载下一页
		listView.setLoadMoreListener(new AppListLoadMoreListener(this));
		listView.setOnItemClickListener(new AppListItemClickListener(this));
	}

	@Override
	public final void p() {
		super.p();
		// Hides the animated download guide. guideImage is set in a(...), so that method must have
		// run first.
		guideImage.setVisibility(View.GONE);
	}

	@Override
	public final void onStart(String itemId) {
		// Sets a fixed downloading label and icon on the matching row. Unlike onProgress, it
		// updates even while the list scrolls.
		if (itemViews != null) {
			DetailViews holder = (DetailViews) itemViews.get(itemId);
			if (holder != null) {
				holder.versionView.setText("下载中…");
				holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
						downloadingDrawable, null, null);
			}
		}
	}

	@Override
	public final void onSuccess(String packageName) {
		// A finished download only refreshes the adapter, leaving the row's final look to the
		// adapter's own binding.
		refreshListAdapter(this);
	}

	@Override
	public final void onFailure(String packageName) {
		// As in onProgress, nothing happens while the list scrolls. Otherwise the row returns to
		// an empty label with the download icon, a retry toast is shown, and a DelayedPollTask
		// starts on its own thread.
		if (itemViews != null) {
			DetailViews holder = (DetailViews) itemViews.get(packageName);
			if (holder != null) {
				if (listView.isScrollingNow() == false) {
					holder.versionView.setText("");
					holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
							null, downloadDrawable, null, null);
					showToast(R.string.suite_download_exception_try);
					new Thread(new DelayedPollTask(this))
							.start();
				}
			}
		}
	}

	@Override
	public final void onCancel(String packageName) {
		// Resets the row to the download icon and rebinds the list. The list refresh runs only
		// when a holder exists for packageName.
		if (itemViews != null) {
			DetailViews holder = (DetailViews) itemViews.get(packageName);
			if (holder != null) {
				holder.versionView.setText("");
				holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
						downloadDrawable, null, null);
				refreshListAdapter(this);
			}
		}
	}

	public final void loadData() {
		// Fetches only while the list is empty, so repeat calls after data arrives do nothing. On
		// the first call, pageIndex goes from -1 to 0 and page 0 of size 10 is requested.
		if (appList!=null && appList.size() == 0) {
			loadAppList(5, ++pageIndex, pageSize);
		}

	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// v must be a TextView or the cast throws. Pressing turns the text white, and release or
		// cancel restores green. Returning false leaves the event unconsumed, so click handling
		// still runs.
		TextView txt = ((TextView) v);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			txt.setTextColor(d().getColor(
					R.color.suite_white));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			txt.setTextColor(d().getColor(
					R.color.suite_green_bg));
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			txt.setTextColor(d().getColor(
					R.color.suite_green_bg));
		}
		return false;
	}

	@Override
	public final void s() {
		super.s();
		// Each null check lets this run even if setup stopped partway. The receivers from
		// b(Bundle) are unregistered, and the image cache is flushed before it is closed.
		if (packageReceiver != null) {
			c().unregisterReceiver(packageReceiver);
		}
		if (downloadCountReceiver != null) {
			c().unregisterReceiver(downloadCountReceiver);
		}
		if (downloadManager != null) {
			downloadManager.removeListener(this);
		}
		if (imageLoader != null) {
			imageLoader.flushCache();
			imageLoader.closeCache();
		}

	}

	@Override
	public final void u() {
		super.u();
	}
}
