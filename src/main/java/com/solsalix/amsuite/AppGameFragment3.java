/*
 * Shows a paged list of games and keeps each visible row's download action in step with download
 * progress and package installs. Pages are fetched on a new background thread per request and land
 * in appList, which AppListAdapter3 binds. While binding, the adapter records each row's
 * DetailViews in holdersByKey by app id, and the package-to-id link in packageToKey. The
 * DownloadListener callbacks and PackageChangeReceiver2 use these maps to repaint single rows in
 * place. b(Bundle) must run before c(Bundle), because it creates appList, the adapter, the maps,
 * the icons and the image loader, and registers the receivers and listener that s() later
 * releases. a() must also run before c(Bundle), since it creates listView and loadingLayout.
 */
package com.solsalix.amsuite;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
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

import com.solsalix.amsuite.data.TabAppListRequest;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 游戏板块
 */

public final class AppGameFragment3 extends Fragment implements
		View.OnTouchListener, DownloadListener {
	PushRefreshListView listView;
	TextView emptyText;
	LoadingLayout loadingLayout;
	AppListAdapter3 adapter;
	/**
	 * Shared with the adapter and the click listeners. Items are cast to AppListBean on read. An
	 * empty list is what lets loadData start the first page.
	 */
	ArrayList appList;
	DownloadManager downloadManager;
	DownloadAppInfo currentTask;
	RelativeLayout errorLayout;
	/**
	 * Index of the last page requested. It starts at -1 because every caller pre-increments it, so
	 * the first request is for page 0 and the next for page 1.
	 */
	int pageIndex = -1;
	/**
	 * Items per request, passed through unchanged to PageLoadRunnable.
	 */
	int pageSize = 10;
	/**
	 * Created on the first loadPage call and reused afterwards.
	 */
	PageMessageHandler dataLoader;
	Button refreshButton;
	/**
	 * The guide view, image, popup and the two animations make up the download guide that
	 * DownloadClickListener shows and GuideDismissRunnable hides.
	 */
	private View guideView;
	ImageView guideImage;
	TextView disconnectText;
	PopupWindow guidePopup;
	Animation guideShowAnim;
	Animation guideHideAnim;
	/**
	 * Maps an app id to the DetailViews last bound for it. AppListAdapter3.getView fills it; the
	 * download callbacks and PackageChangeReceiver2 read it.
	 */
	Map holdersByKey;
	/**
	 * Maps a package name to an app id, so package broadcasts can find the matching row in
	 * holdersByKey.
	 */
	Map packageToKey;
	Drawable downloadingIcon;
	Drawable downloadIcon;
	private Drawable finishedIcon;
	DownloadDao installChecker;
	BitmapUtils imageLoader;
	/**
	 * Set in b(Bundle) from the external storage state. When true, DownloadClickListener shows a
	 * toast instead of queueing a download.
	 */
	boolean storageUnavailable;
	private PackageChangeReceiver2 packageReceiver;
	private WeakPackageReceiver downloadCountReceiver;
	WeakHandler2 downloadListener;

	/**
	 * Creates and attaches the adapter the first time, and otherwise asks it to redraw. Nothing
	 * happens unless frag is an AppGameFragment3 that has both a list and a list view. Called from
	 * onSuccess, onCancel and PackageChangeReceiver2.
	 */
	final void refreshList(Fragment frag) {
		if (frag instanceof AppGameFragment3
				&& ((AppGameFragment3) frag).appList != null) {
			if (((AppGameFragment3) frag).listView != null) {
				if (((AppGameFragment3) frag).adapter == null) {
					((AppGameFragment3) frag).adapter = new AppListAdapter3(
							this, ((AppGameFragment3) frag).c(), appList);
					((AppGameFragment3) frag).listView
							.setDataAdapter(adapter);
				} else {
					((AppGameFragment3) frag).adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Requests the next page only while appList exists and is empty; once rows are present, calls
	 * do nothing.
	 */
	public final void loadData() {
		if (appList != null && appList.size() == 0)
			loadPage(2, ++pageIndex, pageSize);
	}

	@Override
	public final View a(LayoutInflater inflater,
			ViewGroup container) {
		View view = inflater.inflate(
				R.layout.suite_fragment_appgame, container, false);
		listView = (PushRefreshListView) view
				.findViewById(R.id.list_game);
		emptyText = (TextView) view.findViewById(R.id.list_empty);
		loadingLayout = (LoadingLayout) view.findViewById(R.id.app_pro);
		errorLayout = (RelativeLayout) view.findViewById(R.id.load_error);
		refreshButton = (Button) view.findViewById(R.id.ref);
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		disconnectText = (TextView) view.findViewById(R.id.disconnect);
		// Inflated without a parent because this view becomes the content of the PopupWindow, not
		// part of the fragment layout.
		guideView = inflater.inflate(R.layout.suite_download_guide,
				null);
		guideImage = ((ImageView) guideView.findViewById(R.id.iv_downloadguide));
		guideImage.setOnClickListener(new DownloadGuideClickListener(this));
		guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
		// On API 12 and above the frame animation set as the background is started. Older levels
		// get a different drawable and no start call.
		if (Build.VERSION.SDK_INT >= 12) {
			guideImage.setBackgroundResource(R.anim.suite_frame_anim_data);
			((AnimationDrawable) guideImage.getBackground()).start();
		} else {
			guideImage.setBackgroundResource(R.drawable.suite_download_guide_tween_animation3);
		}
		guideShowAnim = AnimationUtils.loadAnimation(c(), R.anim.suite_trans_in);
		guideHideAnim = AnimationUtils.loadAnimation(c(), R.anim.suite_trans_out);
		// The show animation's end starts the hide animation, and the hide animation's end
		// dismisses the popup, as handled in GuideAnimationListener.
		guideShowAnim.setAnimationListener(new GuideAnimationListener(this,
				true));
		guideHideAnim.setAnimationListener(new GuideAnimationListener(this,
				false));
		guideImage.setAnimation(guideShowAnim);
		guidePopup = new PopupWindow(guideView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		guidePopup.setBackgroundDrawable(new BitmapDrawable(d(), (Bitmap) null));
		c().getResources().getDisplayMetrics();
		return view;
	}

	public final void showToast(int messageId) {
		if (c() != null)
			CustomToast.makeText(c(), messageId, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Each call starts its own thread, so quick repeated calls can run requests at the same time.
	 * dataLoader is created before the thread starts.
	 */
	public final void loadPage(int tabType, int page, int size) {
		if (dataLoader == null)
			dataLoader = new PageMessageHandler(this);
		TabAppListRequest request = new TabAppListRequest(c());
		PageLoadRunnable loadTask = new PageLoadRunnable(
				this, 2, page, size, request);
		new Thread(loadTask).start();
	}

	/**
	 * Repaints the row for appId with the percentage; for example, progress 42 shows "42%" with
	 * the downloading icon. It is skipped when no row is bound to that id or while the list is
	 * scrolling.
	 */
	@Override
	public final void onProgress(String appId, int progress) {
		if (holdersByKey != null) {
			DetailViews holder = (DetailViews) holdersByKey
					.get(appId);
			if ((holder != null) && (!this.listView.isScrollingNow())) {
				if (holdersByKey.containsKey(appId))
					adapter.notifyDataSetChanged();
				holder.versionView.setText(progress + "%");
				holder.versionView.setCompoundDrawablesWithIntrinsicBounds(
						null, downloadingIcon, null, null);
			}
		}
	}

	@Override
	public final void b(boolean isVisibleToUser) {
		super.b(isVisibleToUser);
	}

	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		// Created only when missing, so a repeated call keeps the same list and adapter.
		if (appList == null)
			appList = new ArrayList();
		if (adapter == null)
			adapter = new AppListAdapter3(this, c(),
					appList);
		// Thumbnails are capped at 100 by 100 with memory and disk caching. The same placeholder
		// is used while loading and when loading fails.
		if (this.imageLoader == null) {
			this.imageLoader = new BitmapUtils(c());
			this.imageLoader.configDefaultBitmapMaxSize(100, 100);
			this.imageLoader.configMemoryCacheEnabled(true);
			this.imageLoader.configDiskCacheEnabled(true);
			this.imageLoader.configDefaultLoadingImage(d().getDrawable(R.drawable.suite_bg_app_default));
			this.imageLoader.configDefaultLoadFailedImage(d().getDrawable(R.drawable.suite_bg_app_default));
		}
		if (downloadListener == null)
			downloadListener = new WeakHandler2(this, this);
		downloadingIcon = d().getDrawable(R.drawable.suite_app_downloading);
		downloadIcon = d().getDrawable(R.drawable.suite_app_download);
		finishedIcon = d().getDrawable(R.drawable.suite_app_downloadfinished);
		// The zero bounds are replaced whenever these icons pass through
		// setCompoundDrawablesWithIntrinsicBounds, which sizes them to their intrinsic dimensions.
		downloadingIcon.setBounds(0, 0, 0, 0);
		downloadIcon.setBounds(0, 0, 0, 0);
		finishedIcon.setBounds(0, 0, 0, 0);
		// Both maps are replaced on every call, which drops any rows recorded before.
		packageToKey = new HashMap();
		holdersByKey = new HashMap();
		downloadManager = DownloadManager.getInstance(c());
		downloadManager.addListener(this);
		installChecker = new DownloadDao(c());
		// "mounted" is the value of Environment.MEDIA_MOUNTED. Any other state marks storage
		// unavailable and shows the toast once.
		if (Environment.getExternalStorageState().equals("mounted")) {
			this.storageUnavailable = false;
		} else {
			this.storageUnavailable = true;
			CustomToast.makeText(c(), "未检测到存储设备",
					Toast.LENGTH_SHORT).show();
		}
		// The "package" data scheme is required because install and removal broadcasts carry a
		// package: URI; without it this filter matches nothing.
		packageReceiver = new PackageChangeReceiver2(this, this);
		IntentFilter packageFilter = new IntentFilter();
		packageFilter.addAction("android.intent.action.PACKAGE_ADDED");
		packageFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		packageFilter.addDataScheme("package");
		c().registerReceiver(this.packageReceiver,
				packageFilter);
		// A second receiver for the app's own download-count action. s() unregisters both
		// receivers.
		downloadCountReceiver = new WeakPackageReceiver(this,
				this);
		IntentFilter countFilter = new IntentFilter();
		countFilter.addAction("com.solsalix.amsuite.action.download.count");
		c().registerReceiver(this.downloadCountReceiver,
				countFilter);
	}

	/**
	 * Shows the loading view only when no rows have arrived yet, then wires the list to the
	 * adapter from b(Bundle) and to the paging and item-click listeners.
	 */
	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		if (appList.size() == 0)
			loadingLayout.setVisibility(View.VISIBLE);
		listView.setHasMore(true);
		listView.setDataAdapter(adapter);
		listView.setLoadMoreListener(new AppGameLoadMoreListener(this));
		listView.setOnItemClickListener(new AppGameItemClickListener(this));
	}

	/**
	 * Marks the row as downloading with the downloading icon. Unlike onProgress, it updates even
	 * while the list is scrolling.
	 */
	@Override
	public final void onStart(String appId) {
		if (holdersByKey != null) {
			DetailViews holder = (DetailViews) holdersByKey
					.get(appId);
			if (holder != null) {
				holder.versionView
						.setText("下载中…");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								downloadingIcon, null, null);
			}
		}
	}

	/**
	 * Redraws the whole list instead of editing one row, so getView reapplies the stored download
	 * status to every visible row.
	 */
	@Override
	public final void onSuccess(String appId) {
		refreshList(this);
	}

	/**
	 * Resets the row to the download icon, shows a retry toast and starts DelayedRetryRunnable on
	 * a new thread. This only happens when a row is bound and the list is not scrolling, so a
	 * failure during a scroll changes nothing and starts no thread.
	 */
	@Override
	public final void onFailure(String appId) {
		if (holdersByKey != null) {
			DetailViews holder = (DetailViews) holdersByKey
					.get(appId);
			if ((holder != null)
					&& (!this.listView.isScrollingNow())) {
				holder.versionView.setText("");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								downloadIcon, null, null);
				showToast(R.string.suite_download_exception_try);
				new Thread(new DelayedRetryRunnable(this)).start();
			}
		}
	}

	/**
	 * Resets the row to the plain download icon and redraws the list. Nothing happens when no row
	 * is bound to appId.
	 */
	@Override
	public final void onCancel(String appId) {
		if (holdersByKey != null) {
			DetailViews holder = (DetailViews) holdersByKey
					.get(appId);
			if (holder != null) {
				holder.versionView.setText("");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								downloadIcon, null, null);
				refreshList(this);
			}
		}
	}

	/**
	 * Gives press feedback on the open/install label. Action 0 (down) switches to the pressed
	 * background and white text; 1 (up) and 3 (cancel) restore the normal green style. Returning
	 * false leaves the event unconsumed, so the label's click listener still fires.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		TextView textView = (TextView) v;
		if (event.getAction() == 0) {
			textView
					.setBackgroundResource(R.drawable.suite_download_install_press);
			textView.setTextColor(d().getColor(R.color.suite_white));
		}
		if (event.getAction() == 1) {
			textView
					.setBackgroundResource(R.drawable.suite_download_install);
			textView.setTextColor(d().getColor(R.color.suite_green_bg));
		}
		if (event.getAction() == 3) {
			textView
					.setBackgroundResource(R.drawable.suite_download_install);
			textView.setTextColor(d().getColor(R.color.suite_green_bg));
		}
		return false;
	}

	@Override
	public final void p() {
		super.p();
		guideImage.setVisibility(View.GONE);
	}

	@Override
	public final void r() {
		super.r();
	}

	/**
	 * Undoes b(Bundle): unregisters both receivers, detaches from the download manager, then
	 * flushes and closes the image cache. The null checks cover fields that b(Bundle) never set.
	 */
	@Override
	public final void s() {
		super.s();
		if (packageReceiver != null)
			c().unregisterReceiver(packageReceiver);
		if (downloadCountReceiver != null)
			c().unregisterReceiver(downloadCountReceiver);
		if (downloadManager != null)
			downloadManager.removeListener(this);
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
