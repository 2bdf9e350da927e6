/*
 * Shows one app's detail screen and drives its download button. The method a inflates and binds
 * the views, and b registers the package, download-count and finish receivers and the image
 * loader. Then c either shows the offline error or calls loadAppDetail, whose background
 * DetailLoadTask posts through DetailHandler to showDetail or showLoadFailure. After showDetail
 * sets detailBean, the DownloadListener callbacks, the receivers and onClick match events against
 * that bean's app id or package name to keep the button label and progress bar in step. s
 * unregisters everything and releases the image cache.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.b;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppDetailRequest;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadListener;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.GalleryFlow;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.MyTextView;
import com.solsalix.amsuite.widget.ShareDialog;
import com.solsalix.icp.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;

/**
 * Helper classes in this package read and write the package-private fields below directly, so
 * hiding or renaming them breaks those listeners and receivers.
 */
public final class AppDetailFragment extends Fragment implements View.OnClickListener, DownloadListener {
	private TextView titleView;
	private TextView sizeView;
	private TextView installView;
	private TextView firmView;
	private TextView versionView;
	private ImageView logoView;
	private MyTextView updateLogView;
	private TextView updateLogShortView;
	private MyTextView functionDetailView;
	private TextView functionView;
	/**
	 * Its text is the download flow's state: onClick picks its action by comparing this label with
	 * fixed strings, while callbacks and receivers keep resetting it.
	 */
	TextView downloadButton;
	private GalleryFlow gallery;
	private TextView releaseDateView;
	private TextView versionNumberView;//current version number
	private TextView shareView;
	private TextView titleBarText;
	private TextView backView;
	private LinearLayout headerLayout;
	private RelativeLayout footerLayout;
	private RelativeLayout topHeaderLayout;
	private BitmapDisplayConfig imageOptions;
	BitmapUtils imageLoader;
	DisplayMetrics displayMetrics;
	/**
	 * True when the launching intent carries a non-empty "test" extra; BackClickListener then only
	 * finishes the activity.
	 */
	boolean testMode = false;
	LoadingLayout loadingLayout;
	LinearLayout errorLayout;
	TextView disconnectView;
	Button retryButton;
	ProgressBar progressBar;
	/**
	 * Built fresh on each download tap and handed to downloadManager.enqueue.
	 */
	private DownloadAppInfo downloadTask;
	DownloadDao downloadDao;
	DownloadManager downloadManager;
	/**
	 * Computed once in a from the external storage state; download taps show a toast instead of
	 * enqueuing while it is true.
	 */
	private boolean sdCardMissing;
	UserActionStore statsReporter;
	ShareDialog shareDialog;
	/**
	 * Taken from the "appid" extra in b; if the extra is absent the field keeps its previous
	 * value, possibly null, and that value is still passed to loadAppDetail.
	 */
	String appId;
	/**
	 * Null until showDetail runs; every callback and receiver checks it before comparing ids, so
	 * events that arrive earlier are ignored.
	 */
	AppDetailBean detailBean;
	/**
	 * Created lazily by loadAppDetail on the calling thread; DetailLoadTask sends its result
	 * through it.
	 */
	DetailHandler handler;

	/**
	 * All three receivers are registered together in b and unregistered together in s.
	 */
	private PackageChangeReceiver4 packageReceiver;
	private InstallStateReceiver downloadCountReceiver;
	private FinishReceiver jumpReceiver;

	/**
	 * DetailHandler calls this for message 1. It swaps the loading view for the error view and
	 * wires retry to ErrorRetryClickListener, which on retry also hides the error layout. The
	 * getActivity check drops the update once the fragment is detached.
	 */
	public final void showLoadFailure() {
		if (getActivity() != null) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			disconnectView.setText(R.string.suite_getdata_failure);
			disconnectView.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(new ErrorRetryClickListener(this));
		}
	}

	/**
	 * Inflates the detail layout, binds every view field and registers this fragment on the shared
	 * DownloadManager. c and showDetail use these views directly, so this must run before them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {
		View root = inflater.inflate(R.layout.suite_activity_app_detail, container, false);
		titleView = (TextView) root.findViewById(R.id.app_title);
		sizeView = (TextView) root.findViewById(R.id.app_size);
		installView = (TextView) root.findViewById(R.id.app_install);
		versionView = (TextView) root.findViewById(R.id.app_version);
		logoView = (ImageView) root.findViewById(R.id.app_logo);
		updateLogView = (MyTextView) root
				.findViewById(R.id.updatelog_detail);
		firmView = (TextView) root.findViewById(R.id.app_firm);
		releaseDateView = (TextView) root.findViewById(R.id.release_date);
		versionNumberView = (TextView) root.findViewById(R.id.version_number);
		updateLogShortView = (TextView) root.findViewById(R.id.updatelog);
		loadingLayout = (LoadingLayout) root.findViewById(R.id.viewstub);
		functionDetailView = (MyTextView) root
				.findViewById(R.id.function_detail);
		headerLayout = (LinearLayout) root.findViewById(R.id.header);
		footerLayout = (RelativeLayout) root.findViewById(R.id.app_footer);
		functionView = (TextView) root.findViewById(R.id.function);
		shareView = (TextView) root.findViewById(R.id.tv_share);
		downloadButton = (TextView) root.findViewById(R.id.tv_detail_download);
		progressBar = (ProgressBar) root.findViewById(R.id.pgb_detail);
		downloadButton.setOnClickListener(this);
		root.findViewById(R.id.action_jump).setOnClickListener(this);
		downloadManager = DownloadManager.getInstance(getActivity());
		// Only removeListener in s undoes this; until then download events for every app reach the
		// callbacks below, which filter by id.
		downloadManager.addListener(this);
		downloadDao = new DownloadDao(getActivity());
		gallery = (GalleryFlow) root
				.findViewById(R.id.gallery);
		errorLayout = (LinearLayout) root.findViewById(R.id.error);
		disconnectView = (TextView) root.findViewById(R.id.disconnect);
		retryButton = (Button) root.findViewById(R.id.ref);
		titleBarText = (TextView) root.findViewById(R.id.text_title);
		backView = (TextView) root.findViewById(R.id.action_back);
		topHeaderLayout = (RelativeLayout) root.findViewById(R.id.topheader);

		// Check sdcard's state for download
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardMissing = false;
		} else {
			// Storage is checked only here, so the flag is not refreshed if a medium is mounted
			// later; the download branch of onClick reads it.
			sdCardMissing = true;
			CustomToast.makeText(getActivity(),
					"未检测到存储设备",
					Toast.LENGTH_LONG).show();
		}
		return root;
	}

	/**
	 * Skips the toast once the fragment has no activity.
	 */
	public final void showToast(int msgRid) {
		if (getActivity() != null) {
			CustomToast.makeText(getActivity(), msgRid, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Fills the screen from the "detailbean" parcelable that DetailLoadTask put in the message.
	 * When no "test" extra is present, it then restores the button label and progress from the
	 * stored download state.
	 */
	@SuppressWarnings("deprecation")
	public final void showDetail(Message msg) {
		if (getActivity() != null) {
			topHeaderLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
			Bundle data = msg.getData();
			detailBean = data.getParcelable("detailbean");
			titleView.setText(detailBean.getAppName());
			sizeView.setText(detailBean.getAppSize());
			// The install line is the user percent followed by the suite_user_percent resource
			// text.
			StringBuilder builder = new StringBuilder(
					detailBean.getUserPercent());
			builder.append(getResources().getString(
					R.string.suite_user_percent));
			installView.setText(builder.toString());
			imageLoader.display(logoView, detailBean.getAppIcon());
			imageLoader
					.configDefaultLoadingImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
			imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(
					R.drawable.suite_bg_app_default));
			// A null or empty log hides the heading and leaves updateLogView's text untouched; the
			// function detail below follows the same rule.
			if (detailBean.getUpdateLog() != null
					&& !detailBean.getUpdateLog().equals("")) {
				updateLogView.setContent(detailBean.getUpdateLog(),
						TextView.BufferType.NORMAL);
				updateLogShortView.setVisibility(View.VISIBLE);
			} else {
				updateLogShortView.setVisibility(View.GONE);
			}
			if (detailBean.getFunctionDetail() != null
					&& !detailBean.getFunctionDetail().equals("")) {
				functionDetailView.setContent(detailBean
						.getFunctionDetail(), TextView.BufferType.NORMAL);
				functionView.setVisibility(View.VISIBLE);
			} else {
				functionView.setVisibility(View.GONE);
			}
			// Only the text before the first space of the release date is shown; a date without a
			// space is shown whole. For example, "abc def" shows "abc".
			int spaceIndex = detailBean.getReleaseDate().indexOf(" ");
			releaseDateView.setText(getResources().getString(
					R.string.suite_releasedate)
					+ (spaceIndex >= 0 ? detailBean.getReleaseDate()
							.substring(0, spaceIndex) : detailBean.getReleaseDate()));
			firmView.setText(detailBean.getAuthor());
			versionView.setText(getResources().getString(
					R.string.suite_version_name)
					+ detailBean.getVersionName());
			versionNumberView.setText(getResources().getString(
					R.string.suite_version_name)
					+ detailBean.getVersionName());
			versionNumberView.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			footerLayout.setVisibility(View.VISIBLE);

			// With the no-image setting on, screenshots appear only while a network is connected;
			// with it off, the gallery shows whatever the connectivity.
			if (AppManager.getInstance(
					getActivity().getApplicationContext()).isNoImage()) {
				if (HttpUtil.isNetworkConnected(getActivity().getApplicationContext())) {
					gallery.setVisibility(View.VISIBLE);
					GalleryAdapter galleryAdapter = new GalleryAdapter(this,
							getActivity(), detailBean.getScreenshots());
					gallery.setAdapter(galleryAdapter);
				} else {
					gallery.setVisibility(View.GONE);
				}
			} else {
				gallery.setVisibility(View.VISIBLE);
				GalleryAdapter galleryAdapter = new GalleryAdapter(this,
						getActivity(), detailBean.getScreenshots());
				gallery.setAdapter(galleryAdapter);
			}

			// test is true only when no "test" extra exists. An extra equal to "test" hides the
			// footer instead, and any other value leaves the footer visible and the label
			// unrestored.
			boolean test = getActivity().getIntent().getStringExtra("test") == null;

			if (test) {
				// The label is settled in layers, each later check overriding the earlier ones:
				// stored percent, then DetailLoadTask's status flags, then whether b.a's result
				// contains the package. For example, percent 40 with isComplete true ends as "安装"
				// at 100, and if b.a's result also holds the package it ends as "打开".
				int percent = downloadDao
						.getDownloadProgress(detailBean.getAppId());
				progressBar.setMax(100);
				// Percent 0 or 100 falls through to hasDownload, so a stored task with no progress
				// shows "等待".
				if (percent > 0 && percent < 100) {
					progressBar.setProgress(percent);
					downloadButton.setText("取消");
				} else if (downloadDao.hasDownload(detailBean.getAppId())) {
					downloadButton.setText("等待");
				}

				if (data.getBoolean("isComplete")) {
					downloadButton.setText("安装");
					progressBar.setProgress(100);
				} else if (data.getBoolean("isError")) {
					downloadButton.setText(R.string.suite_download);
				} else if (data.getBoolean("isDoing")) {
					downloadButton.setText("取消");
				}
				// The package name comes from the "appPackageName" bundle key rather than
				// detailBean; DetailLoadTask fills both from the same bean.
				if (b.a(this.getActivity()).contains(data.get("appPackageName"))) {
					downloadButton.setText("打开");
				}
			} else if (this.getActivity().getIntent().getStringExtra("test").equals("test")) {
				this.footerLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The handler must exist before the thread starts because DetailLoadTask reads
	 * fragment.handler. It binds to the calling thread's looper, so this is called from the main
	 * thread. Each call starts a new thread, so repeated retries can run overlapping requests, and
	 * each one that finishes posts its own result.
	 */
	public final void loadAppDetail(String appId) {
		if (handler == null) {
			handler = new DetailHandler(this);
		}

		AppDetailRequest repository = new AppDetailRequest(
				getActivity());
		DetailLoadTask task = new DetailLoadTask(this, appId, repository);
		new Thread(task).start();
	}

	/**
	 * Ignores other apps and any event before the detail loads. Any progress relabels the button
	 * "取消" so that a tap cancels.
	 */
	@Override
	public final void onProgress(String appId, int percent) {
		if (detailBean != null && detailBean.getAppId() != null) {
			if (appId.equals(detailBean.getAppId())) {
				progressBar.setProgress(percent);
				downloadButton.setText("取消");
			}
		}
	}

	/**
	 * Reads the "appid" and "test" extras and registers the three receivers. It builds the image
	 * loader only when none exists; s ensures that case by nulling the loader.
	 */
	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		if (getActivity().getIntent().getStringExtra("appid") != null) {
			appId = getActivity().getIntent().getStringExtra("appid");
		}
		packageReceiver = new PackageChangeReceiver4(this);
		IntentFilter ifilter = new IntentFilter();
		ifilter.addAction("android.intent.action.PACKAGE_ADDED");
		ifilter.addAction("android.intent.action.PACKAGE_REMOVED");
		ifilter.addDataScheme("package");
		getActivity().registerReceiver(this.packageReceiver,
				ifilter);

		downloadCountReceiver = new InstallStateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solsalix.amsuite.action.download.count");
		getActivity().registerReceiver(this.downloadCountReceiver,
				filter);
		if (jumpReceiver == null) {
			jumpReceiver = new FinishReceiver(this, this);
		}
		IntentFilter jumpFilter = new IntentFilter();
		jumpFilter.addAction("com.solsalix.amsuite.Frg_Mgr_download.JumpAppListReceiver");
		getActivity().registerReceiver(jumpReceiver, jumpFilter);
		// displayMetrics is created together with the loader but refilled from the default display
		// on every call; GalleryAdapter sizes screenshots from it.
		if (imageLoader == null) {
			imageOptions = new BitmapDisplayConfig();
			imageOptions.setBitmapConfig(Bitmap.Config.RGB_565);
			imageLoader = new BitmapUtils(getActivity()
					.getApplicationContext());
			displayMetrics = getResources().getDisplayMetrics();
		}
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);

		// An empty "test" extra gives testMode false. showDetail, however, only checks for null,
		// so the same empty extra also skips its download-state restore.
		String str = getActivity().getIntent().getStringExtra("test");
		if (str != null && str.length() > 0) {
			testMode = true;
		} else {
			testMode = false;
		}
	}

	/**
	 * Needs the views bound in a. It sets up the title bar, back and share handlers, then either
	 * shows the offline error with RetryLoadClickListener or starts the load.
	 */
	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		titleBarText.setText(R.string.suite_app_detail);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new BackClickListener(this));
		shareView.setOnClickListener(new ShareClickListener(this));
		if (!HttpUtil
				.isNetworkAvailable(getActivity().getApplicationContext())) {

			errorLayout.setVisibility(View.VISIBLE);
			retryButton.setVisibility(View.VISIBLE);
			disconnectView.setVisibility(View.VISIBLE);
			retryButton.setOnClickListener(new RetryLoadClickListener(this));
		} else {
			loadingLayout.setVisibility(View.VISIBLE);
			loadAppDetail(appId);
		}
	}

	/**
	 * onClick has no branch for "下载中…", so taps do nothing until a later callback relabels the
	 * button.
	 */
	@Override
	public final void onStart(String appId) {
		if (detailBean != null && detailBean.getAppId() != null) {
			if (appId.equals(detailBean.getAppId())) {
				downloadButton.setText("下载中…");
			}
		}
	}

	/**
	 * Unlike the other callbacks, this one also rejects an empty id. The label becomes open when
	 * b.a's result already contains the package, otherwise install, and the bar fills.
	 */
	@Override
	public final void onSuccess(String appId) {
		if (detailBean != null && detailBean.getAppId() != null && !TextUtils.isEmpty(appId)) {
			if (appId.equals(detailBean.getAppId())) {
				if (b.a(getActivity()).contains(
						detailBean.getPackageName())) {
					downloadButton.setText(R.string.suite_open);
				} else {
					downloadButton.setText(R.string.suite_install);
				}
				progressBar.setProgress(100);
			}
		}
	}

	/**
	 * Resets the label and bar so that a tap can start the download again.
	 */
	@Override
	public final void onFailure(String appId) {
		if (detailBean != null && detailBean.getAppId() != null) {
			if (appId.equals(detailBean.getAppId())) {
				downloadButton.setText(R.string.suite_download);
				progressBar.setProgress(0);
			}
		}
	}

	/**
	 * The progress reset sits outside the id comparison, so once a detail is loaded, a cancel for
	 * any app zeroes this bar.
	 */
	@Override
	public final void onCancel(String appId) {
		if (detailBean != null && detailBean.getAppId() != null) {
			if (appId.equals(detailBean.getAppId())) {
				downloadButton.setText(R.string.suite_download);
			}
			if (progressBar.getProgress() != 0) {
				progressBar.setProgress(0);
			}
		}
	}

	@Override
	public final void n() {
		super.n();
	}

	/**
	 * The two view-id checks are independent. The download branch dispatches on the button's
	 * current text, and a label that none of the four literals match, such as "等待" or "下载中…",
	 * makes the tap do nothing.
	 */
	@Override
	public final void onClick(View view) {
		// Records the click as action 2 with the suite_click_mgrdownload label, then opens
		// MgrSoftActivity on its download tab through the "showFrg" extra.
		if (view.getId() == R.id.action_jump) {
			if (statsReporter == null) {
				statsReporter = new UserActionStore(getActivity());
			}
			statsReporter.recordAction(2, getResources()
					.getString(R.string.suite_click_mgrdownload), "");
			Intent it = new Intent(getActivity(), MgrSoftActivity.class);
			it.putExtra("showFrg", "download");
			startActivity(it);
		}
		if (view.getId() == R.id.tv_detail_download) {
			// The app id is read from detailBean before any label check, so detailBean must
			// already be loaded.
			String appId = detailBean.getAppId();
			if (((TextView) view).getText().equals("安装")) {
				// An empty path from the DAO skips the install intent without any message.
				String filePath = downloadDao.getFilePath(appId);
				if (!TextUtils.isEmpty(filePath)) {
					Uri installUri = Uri.fromFile(new File(filePath));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(installUri,
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else if (((TextView) view).getText().equals("取消")) {
				// The manager is told only when both id and name exist, but the stored record is
				// deleted and the button reset in every case. Status 4 is the value DetailLoadTask
				// reads as isError.
				if (appId != null && detailBean.getAppName() != null) {
					downloadManager.cancelTask(appId,
							detailBean.getAppName());
					downloadManager.reportStatus(appId, 4);
				}
				// Delete local download data
				downloadDao.deleteByAppId(appId);
				((TextView) view).setText(R.string.suite_download);
				progressBar.setProgress(0);
			} else if (((TextView) view).getText().equals("下载")) {
				// Refused while storage is missing; otherwise b.b decides between enqueuing and
				// the suite_download_error toast. After enqueue the label "等待" matches no branch,
				// so further taps do nothing until a callback relabels it.
				if (sdCardMissing) {
					CustomToast.makeText(
							getActivity(),
							"未检测到存储设备",
							Toast.LENGTH_LONG).show();
				} else if (b.b(getActivity()
						.getApplicationContext())) {
					downloadTask = new DownloadAppInfo();
					downloadTask.setAppId(appId);
					downloadTask.setVersion(detailBean
							.getVersionName());
					downloadTask.setAppId(detailBean.getAppId());
					downloadTask
							.setAppIcon(detailBean.getAppIcon());
					downloadTask.setAppName(detailBean.getAppName());
					downloadTask.setPkg(detailBean.getPackageName());
					downloadManager.enqueue(downloadTask);
					((TextView) view).setText("等待");
				} else {
					CustomToast.makeText(
							getActivity(),
							getResources().getString(
									R.string.suite_download_error),
							Toast.LENGTH_LONG).show();
				}
			} else if (((TextView) view).getText().equals("打开")) {
				// getLaunchIntentForPackage returns null for a package without a launcher entry,
				// and the tap then does nothing.
				Intent intent = getActivity().getPackageManager()
						.getLaunchIntentForPackage(
								detailBean.getPackageName());
				if (intent != null) {
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public final void r() {
		super.r();
	}

	/**
	 * Undoes b and a. The receivers are unregistered only if packageReceiver exists, and b creates
	 * it together with the other two.
	 */
	@Override
	public final void s() {
		super.s();
		if (packageReceiver != null) {
			getActivity().unregisterReceiver(packageReceiver);
			getActivity().unregisterReceiver(downloadCountReceiver);
			getActivity().unregisterReceiver(jumpReceiver);
		}
		if (downloadManager != null) {
			// Removing the listener stops the shared DownloadManager from calling into this
			// fragment after teardown.
			downloadManager.removeListener(this);
		}
		if (imageLoader != null) {
			imageLoader.clearCache();
			imageLoader.closeCache();
			// Nulling the loader makes the next b build a new one and re-create displayMetrics.
			imageLoader = null;
		}
	}
}
