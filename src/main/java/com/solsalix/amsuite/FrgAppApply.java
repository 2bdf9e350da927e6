/*
 * Shows a paged list of apps fetched from a server, where each row offers a download, progress,
 * open or install control. onCreate builds the shared list and adapter, registers with the
 * download engine and two broadcast receivers. onActivityCreated then either starts the first
 * fetch or shows an offline panel. Each fetch runs on its own thread and posts its result to
 * SoftGameHandler, which appends the page to mlist and notifies the adapter. Row state comes from
 * SqlService download records and the installed-package set. mapIdVHolder and mapPkgNameAppId let
 * download callbacks and package broadcasts update visible rows directly, while other events
 * rebuild the adapter through refreshListView.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadCallback;
import com.solsalix.amsuite.download.DownloadEngine;
import com.solsalix.amsuite.multhreaddownload.ComonClassList.RequestData;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.net.AppSoftGameRequest;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.net.HttpOperation.ResultCode;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.NetUtils;
import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.solsalix.amsuite.widget.ActionListener;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 软件Fragment
 */
public class FrgAppApply extends Fragment implements ActionListener, DownloadCallback,
		OnTouchListener {
	private PushRefreshListView listview;
	private TextView tv;
	private LinearLayout pro;
	private RelativeLayout error;
	private Button btn;
	private TextView disconnect;
	private TextView loading;
	private AppAdapter adapter;
	private SoftGameHandler handler;
	/**
	 * Passed unchanged as the first argument of every list request, including retries and
	 * load-more.
	 */
	private int tabid = 5;
	/**
	 * Starts at 0 and only grows, through onAction; retries reuse the current value, so a failed
	 * page is requested again rather than skipped.
	 */
	int pagenum = 0;
	int pagesize = 20;
	/**
	 * The same list object is handed to the adapter, so appending here in place is what the
	 * adapter sees; it is set to null in onDestroy, and the handler treats null as "stop".
	 */
	private ArrayList<AppListBean> mlist;
	private AppApplyPackageReceiver receiver;
	private DownloadcountReceiver downloadCountReceiver;
	private Drawable drawableDownloading;
	private Drawable drawableDownloadStop;
	private Drawable drawabaleFinished;
	private BitmapUtils bitmapUtils;
	private DownloadAppInfo dAppInfo;
	private DownloadEngine dengine;
	private SqlService sqlService;
	/**
	 * Maps an app id to the row holder currently bound to it, maintained by getView so that
	 * callbacks can write to on-screen rows without a full rebuild.
	 */
	private Map<String, ViewHolder> mapIdVHolder;
	/**
	 * Maps a package name to an app id so the package receiver, which only gets a package name,
	 * can find the row; getView adds entries and never removes them.
	 */
	private Map<String, String> mapPkgNameAppId;
	private boolean isFrgAttach;
	/**
	 * Computed once in initClass from the external storage state; initDownload refuses to enqueue
	 * while it is true.
	 */
	private boolean sdUnMount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The null checks keep an existing list and adapter when onCreate runs again on the same
		// instance, so already loaded pages are not lost.
		if (mlist == null) {
			mlist = new ArrayList<AppListBean>();
		}
		if (adapter == null) {
			adapter = new AppAdapter(getActivity(), mlist);
		}

		// initClass must come first: it registers this fragment as a download callback and creates
		// the maps and SqlService that getView and the receivers read.
		initClass();
		registerAppChange();
		registerAppPkgChange();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.xiaobao("======FrgAppApply============onCreateView");
		}
		// attachToRoot is false because the fragment manager adds the returned view itself; the
		// views looked up below are replaced each time the view is recreated.
		View view = inflater.inflate(R.layout.fragment_appgame, container, false);
		listview = (PushRefreshListView) view.findViewById(R.id.list_game);
		tv = (TextView) view.findViewById(R.id.list_empty);
		pro = (LinearLayout) view.findViewById(R.id.app_pro);
		error = (RelativeLayout) view.findViewById(R.id.load_error);
		btn = (Button) view.findViewById(R.id.ref);
		disconnect = (TextView) view.findViewById(R.id.disconnect);
		loading = (TextView) view.findViewById(R.id.overlay_tv);
		return view;
	}

	/**
	 * 初始化所需要的类
	 */
	private void initClass() {
		if (bitmapUtils == null) {
			initBitmapUtils();
		}
		drawableDownloading = getResources().getDrawable(R.drawable.app_downloading);
		drawableDownloadStop = getResources().getDrawable(R.drawable.app_download);
		drawabaleFinished = getResources().getDrawable(R.drawable.app_downloadfinished);
		drawableDownloading.setBounds(0, 0, 0, 0);
		drawableDownloadStop.setBounds(0, 0, 0, 0);
		drawabaleFinished.setBounds(0, 0, 0, 0);
		isFrgAttach = true;
		mapIdVHolder = new HashMap<String, ViewHolder>();
		mapPkgNameAppId = new HashMap<String, String>();
		// The engine comes from getInstance and may be shared; registering here makes
		// downloadBegin, downloading and the other callbacks below fire for this fragment.
		dengine = DownloadEngine.getInstance(getActivity());
		dengine.registerCallback(this);
		sqlService = new SqlService(getActivity());
		// The result is stored and not checked again later, so only the state at creation decides
		// whether downloads are allowed.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdUnMount = false;
		} else {
			sdUnMount = true;
			CommonToast.makeText_2(getActivity(), "未检测到存储设备", Toast.LENGTH_LONG).show();
		}

	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getActivity());
		// Icons are decoded at most 100x100, cached on disk and in memory, and the same default
		// drawable is shown while loading and on failure.
		bitmapUtils.configDefaultBitmapMaxSize(100, 100);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);

		bitmapUtils.configDefaultLoadFailedImage(getResources()
				.getDrawable(R.drawable.bg_app_default));
		bitmapUtils.configDefaultLoadingImage(getResources()
				.getDrawable(R.drawable.bg_app_default));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Offline with nothing loaded shows the error panel; with data already present nothing
		// changes and the existing rows stay visible.
		if (!HttpOperation.isNetworkAvailable(getActivity())) {
			if (mlist != null && mlist.size() <= 0) {
				error.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				disconnect.setText(R.string.no_network);
				disconnect.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						if (AmSuiteLog.DEBUG) {
							AmSuiteLog.dubo("disconnect....");
						}
						// The retry click does nothing while still offline; when online it swaps
						// the panel for the progress view and requests the current page.
						if (HttpOperation.isNetworkAvailable(getActivity())) {
							error.setVisibility(View.GONE);
							btn.setVisibility(View.GONE);
							disconnect.setVisibility(View.GONE);
							loading.setText(getResources().getString(R.string.app_waitting));
							loading.setVisibility(View.VISIBLE);
							pro.setVisibility(View.VISIBLE);
							getSoftGameData(tabid, pagenum, pagesize);
						}

					}
				});
			}

		} else {
			if (AmSuiteLog.DEBUG) {
				AmSuiteLog.dubo("connect....");
			}
			// Fetching only when the list is empty prevents a returning fragment from appending a
			// duplicate first page.
			if (mlist != null && mlist.size() <= 0) {
				if (AmSuiteLog.DEBUG) {
					AmSuiteLog.dubo("init--------------------------->softapply");
				}
				loading.setText(getResources().getString(R.string.app_waitting));
				loading.setVisibility(View.VISIBLE);
				pro.setVisibility(View.VISIBLE);
				getSoftGameData(tabid, pagenum, pagesize);
			}

		}

		// The adapter is attached after the fetch has started; because the fetch is asynchronous,
		// its rows arrive later through SoftGameHandler.
		listview.setAdapter(adapter);
		listview.setLoadMoreListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {

				// List positions are offset by one from mlist: position 0 is ignored, and position
				// 3, for example, opens mlist index 2.
				if (position > 0) {
					Intent intent = new Intent();
					AppListBean bean = mlist.get(position - 1);
					// The detail screen receives the whole bean under "id" and its package name
					// separately under "pkg".
					intent.putExtra("id", bean);
					intent.putExtra("pkg", bean.getPackagename());
					intent.setClass(getActivity(), AppDetailActivity.class);
					startActivity(intent);

				}

			}

		});

	}

	/**
	 * 获取应用、游戏数据
	 *
	 * @param tabid
	 * @param pagenum
	 * @param pagesize
	 */
	public void getSoftGameData(final int tabid, final int pagenum, final int pagesize) {
		// Created lazily on the calling thread, which here is the main thread, so handleMessage
		// runs where views may be touched; it must exist before any worker sends to it.
		if (handler == null) {
			handler = new SoftGameHandler();
		}
		AppSoftGameRequest gamerequest = new AppSoftGameRequest(getActivity());
		// Each call builds its own request and thread, so two quick calls run two fetches side by
		// side.
		SoftGameRunnable runnable = new SoftGameRunnable(tabid, pagenum, pagesize, gamerequest);// 启动线程获取数据
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * 通过handler接收message，执行相应的处理操作
	 *
	 */
	class SoftGameHandler extends Handler {

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(final Message msg) {
			// Set to null in onDestroy, so a result that arrives after destruction is dropped
			// instead of touching released views.
			if (mlist == null) {
				return;
			}
			switch (msg.what) {
			case 0:// success
				error.setVisibility(View.GONE);
				Bundle data = msg.getData();
				ArrayList<AppListBean> applist = data.getParcelableArrayList("applist");
				// Pages accumulate: page 0 with 20 items followed by page 1 with 20 gives 40 rows.
				mlist.addAll(applist);
				pro.setVisibility(View.GONE);

				adapter.notifyDataSetChanged();
				break;
			case 1:// 出错
				pro.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				disconnect.setText(R.string.getdata_failure);
				disconnect.setVisibility(View.VISIBLE);
				// The retry requests the same page again and only acts when the network is
				// available at the time of the click.
				btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(final View v) {
						boolean connected = HttpOperation.isNetworkAvailable(getActivity());
						if (connected) {
							// 重试之前先将其他view不可见，只显示进度条
							btn.setVisibility(View.GONE);
							disconnect.setVisibility(View.GONE);
							error.setVisibility(View.GONE);
							pro.setVisibility(View.VISIBLE);
							getSoftGameData(tabid, pagenum, pagesize);
						}

					}
				});
				break;
			case 2:// 服务器报错
				// Shows a toast and the empty-list text, and stops the progress view.
				showToast(R.string.server_error);
				tv.setText(R.string.app_empty);
				tv.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				break;

			default:
				// Any other message code falls back to the base Handler.
				super.handleMessage(msg);
				break;
			}
		}

	}

	/**
	 * 获取应用、游戏数据线程
	 */
	class SoftGameRunnable implements Runnable {
		private int tabid;
		private int pagenum;
		private int pagesize;
		private AppSoftGameRequest request;

		/**
		 * Create a new instance of SoftGameRunnable.
		 */
		public SoftGameRunnable(final int tabid, final int pagenum, final int pagesize,
				final AppSoftGameRequest request) {
			this.tabid = tabid;
			this.pagenum = pagenum;
			this.pagesize = pagesize;
			this.request = request;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Runnable#run()
		 */
		@Override
		public void run() {
			// Blocking network call; it runs on the worker thread, and only a Message crosses back
			// to the main thread.
			ResultCode result = request.toSoftGame(tabid, pagenum, pagesize);
			// A null result sends no message, so the progress view stays in whatever state it had.
			if (result != null) {
				int resultcode = result.getResultCode();
				ArrayList<AppListBean> resultlist = result.getAppList();
				// Code 0 carries the page in the bundle under "applist"; any other code becomes
				// message 1, the retry panel.
				if (resultcode == 0) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("resultCode", resultcode);
					bundle.putParcelableArrayList("applist", resultlist);
					msg.setData(bundle);
					msg.obj = resultlist;
					msg.what = 0;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}
			}

		}
	}

	public void showToast(final int message) {
		CommonToast.makeText_3(getActivity(), message, Toast.LENGTH_SHORT).show();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.solsalix.amsuite.widget.ActionListener#
	 * onAction()
	 */
	@Override
	public void onAction() {
		// Load-more callback: offline only shows a toast and leaves pagenum unchanged, so the next
		// attempt asks for the same page.
		if (!HttpOperation.isNetworkAvailable(getActivity())) {// 网络不可用

			showToast(R.string.no_network);
		} else {
			// Incremented before the request, so after the first page (0) the first load-more asks
			// for page 1.
			pagenum = pagenum + 1;

			getSoftGameData(tabid, pagenum, pagesize);
		}
		// Called at once in both branches, so the footer stops before the asynchronous page
		// arrives.
		listview.finishLoading(true);

	}

	
	/**
	 * Binds beans from the shared list to row views and wires each row's download, open and
	 * install actions.
	 */
	private class AppAdapter extends BaseAdapter {
		private Context mcontext;
		private ArrayList<AppListBean> mlist;
		private Set<String> installPkgSet;

		/**
		 * Create a new instance of AppAdapter.
		 */
		public AppAdapter(final Context context, final ArrayList<AppListBean> list) {
			mcontext = context;
			mlist = list;
			// A snapshot of the installed packages taken once per adapter; refreshListView builds
			// a new adapter to take a fresh one.
			installPkgSet = LocalAppUtil.getLocalAppsPkg(mcontext);
		}

		public void setList(final ArrayList<AppListBean> list) {
			mlist = list;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			return mlist.size();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public AppListBean getItem(final int position) {
			return mlist.get(position);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(final int position) {
			return position;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see android.widget.Adapter#getView(int, android.view.View,
		 * android.view.ViewGroup)
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			final ViewHolder holder;
			// Rows are recycled through the holder stored as the view tag, so every visibility,
			// text and listener below must be set again on each bind or a reused row keeps another
			// app's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.fragment_appgame_item, null);
				holder.iv_appIcon = (ImageView) convertView.findViewById(R.id.appicon);
				holder.tv_appName = (TextView) convertView.findViewById(R.id.appname);
				holder.tv_timeDuration = (TextView) convertView.findViewById(R.id.apppercent);
				holder.tv_appSize = (TextView) convertView.findViewById(R.id.appsize);
				holder.iv_appDownload = (ImageView) convertView.findViewById(R.id.iv_appDownload);
				holder.tv_appDownShow = (TextView) convertView.findViewById(R.id.tv_appDownShow);
				holder.appTipsView = (TextView) convertView.findViewById(R.id.apptips);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final AppListBean bean = getItem(position);
			String appIcon = bean.getAppIcon();
			final String appId = bean.getAppId();
			bitmapUtils.display(holder.iv_appIcon, appIcon);
			holder.appTipsView.setVisibility(View.GONE);
			holder.tv_appDownShow.setVisibility(View.GONE);
			// A row with a download record takes its state from SqlService; a row without one
			// shows the download icon with no text.
			if (RequestData.getNewInstance(getActivity()).isAppIdInSQl(appId)) {
				// 根据数据库中的下载状态显示
				int status = sqlService.getDownloadStatus(appId);
				// Status 3 shows the tip view, labelled by a fresh installed-package query rather
				// than the adapter's snapshot.
				if (status == 3) {
					holder.appTipsView.setVisibility(View.VISIBLE);
					// 查看应用是在已安装应用的列表里面
					Set<String> installPkgSet = LocalAppUtil.getLocalAppsPkg(getActivity());
					if (installPkgSet.contains(bean.getPackagename())) {
						holder.appTipsView.setText(R.string.open);
					} else {
						holder.appTipsView.setText(R.string.install);
					}

				} else if (status == 1
						|| status == 2) {
					holder.tv_appDownShow.setText(sqlService.getDownloadProgress(appId) + "%");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				} else if (status == 7) {
					holder.tv_appDownShow.setText("等待");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null, drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				} else if (status == 4) {
					holder.tv_appDownShow.setText("等待");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null, drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				} else if (status == 8) {
					holder.tv_appDownShow.setText("");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null, drawableDownloadStop, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);

				} else {
					holder.tv_appDownShow.setText(sqlService.getDownloadProgress(appId) + "%");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				}
			} else {
				holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
						drawableDownloadStop, null, null);
				holder.tv_appDownShow.setText("");
				holder.tv_appDownShow.setVisibility(View.VISIBLE);
			}
			holder.tv_appSize.setText(bean.getAppSize());
			holder.tv_appName.setText(bean.getAppName());
			holder.tv_timeDuration.setText(bean.getAppUserPercent());
			holder.iv_appIcon.setVisibility(View.VISIBLE);
			holder.tv_appSize.setVisibility(View.VISIBLE);
			holder.iv_appDownload.setVisibility(View.GONE);
			// Each view is tagged with the app id it shows now, so asynchronous code can check
			// that a recycled view still belongs to the same app.
			holder.iv_appDownload.setTag(appId);
			holder.tv_appDownShow.setTag(appId);
			holder.tv_timeDuration.setTag(appId);
			holder.appTipsView.setTag(appId);
			final ViewHolder clickHolder = holder;
			holder.tv_appDownShow.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					// With the Wi-Fi-only setting on, a download starts only over Wi-Fi; with it
					// off, any connection will do; otherwise one of two error toasts is shown.
					boolean onlyWifi = ConfigPreferences.getInstance(getActivity()).isWiFiLoad();
					if (onlyWifi && NetUtils.getNewInstance(getActivity()).isWifiConnected()) {
						initDownload(clickHolder, bean, appId);
					} else if (!onlyWifi && NetUtils.getNewInstance(getActivity()).isConnect()) {
						initDownload(clickHolder, bean, appId);
					} else if (onlyWifi && !NetUtils.getNewInstance(getActivity()).isWifiConnected()
								) {
						CommonToast.makeText_2(getActivity(), "连接异常,请检查软件设置", Toast.LENGTH_LONG)
								.show();
					} else {
						CommonToast.makeText_2(getActivity(),
								getResources().getString(R.string.download_error), Toast.LENGTH_LONG).show();
					}
				}

				private void initDownload(ViewHolder clickHolder2, AppListBean bean2, String appId2) {
					
					// Only enqueues when storage was present at creation and the app has no
					// download record yet, so repeated taps do not queue the same app twice.
					if (!sdUnMount) {
						if (!RequestData.getNewInstance(getActivity()).isAppIdInSQl(appId2)) {
							// The tag check keeps a row that has been recycled to another app from
							// being relabelled as waiting.
							if (clickHolder2.tv_appDownShow.getTag().equals(bean2.getAppId())) {
								clickHolder2.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(
										null, drawableDownloading, null, null);
								clickHolder2.tv_appDownShow.setText("等待");
							}
							// 把选中的App转为DownloadAppInfo
							dAppInfo = new DownloadAppInfo();
							dAppInfo.setAppId(bean2.getAppId());
							dAppInfo.setAppIcon(bean2.getAppIcon());
							dAppInfo.setAppName(bean2.getAppName());
							dAppInfo.setPkg(bean2.getPackagename());
							dAppInfo.setVersion(bean2.getAppVersion());
							// 添加到下载列表
							dengine.enQueue(dAppInfo);
						}
					}else {// SD卡不存在
						CommonToast.makeText_2(getActivity(), "未检测到存储设备", Toast.LENGTH_LONG).show();
					}
				}
			});
			final String pkgName = bean.getPackagename();
			// Runs after the status block, so an app installed at adapter creation always shows
			// only the open tip, whatever its download record says.
			if (installPkgSet.contains(pkgName)) {
				holder.iv_appDownload.setVisibility(View.GONE);
				holder.tv_appDownShow.setVisibility(View.GONE);
				holder.appTipsView.setVisibility(View.VISIBLE);
				holder.appTipsView.setText(R.string.open);
				holder.appTipsView.setVisibility(View.VISIBLE);
			}
			// The touch listener only recolours the text and returns false, so the click listener
			// below still fires.
			holder.appTipsView.setOnTouchListener(FrgAppApply.this);
			holder.appTipsView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(final View v) {
					TextView tv = (TextView) v;
					// The action is chosen by the text currently shown, compared with fixed
					// strings, so any label set elsewhere on this view must match them exactly for
					// a click to act.
					if (tv.getText().equals("打开")) {
						Intent intentOpen = getActivity().getPackageManager()
								.getLaunchIntentForPackage(pkgName);
						// A package with no launchable activity yields null and the click does
						// nothing.
						if (intentOpen != null) {
							startActivity(intentOpen);
						}
					} else if (tv.getText().equals("安装")) {
						// The path comes from the download record for this app id; an empty path
						// is ignored by installAPK.
						installAPK(sqlService.getFilePath(appId));
					}
				}

			});
			// Each holder is recorded only for the app id it shows now, replacing any earlier
			// binding. Download callbacks and the package receiver find rows
			// through these two maps.
			if (mapIdVHolder.get(bean.getAppId()) != holder) {
				// For example, when a recycled holder that showed app A is bound to app B, the A
				// entry is removed first, so later callbacks for A cannot write into B's row.
				mapIdVHolder.values().remove(holder);
				mapPkgNameAppId.put(bean.getPackagename(), bean.getAppId());
				mapIdVHolder.put(bean.getAppId(), holder);
			}

			return convertView;

		}

	}

	/**
	 * 安装apk
	 *
	 * @param filePath
	 */
	private void installAPK(final String filePath) {
		// Null or empty paths are ignored; otherwise the file is opened with the package-archive
		// MIME type so the system installer handles it.
		if (!TextUtils.isEmpty(filePath)) {
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			// Needed because the intent is started as its own task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	public class AppApplyPackageReceiver extends BroadcastReceiver {
		/**
		 * A weak reference, so a registered receiver does not keep the fragment alive; a collected
		 * fragment makes onReceive do nothing.
		 */
		private final WeakReference<Fragment> ref;

		/**
		 * Create a new instance of AppApplyPackageReceiver.
		 */
		public AppApplyPackageReceiver(final Fragment frg) {
			ref = new WeakReference<Fragment>(frg);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * android.content.BroadcastReceiver#onReceive(android.content.Context
		 * ,android.content.Intent)
		 */
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final FrgAppApply frg = (FrgAppApply) ref.get();
			if (frg != null) {
				// Package broadcasts carry a data string such as "package:com.example.app";
				// substring(8) drops the eight-character "package:" prefix, leaving
				// "com.example.app".
				String packageName = intent.getDataString();
				Map<String, String> mapPkgNameAppid = frg.mapPkgNameAppId;
				if (packageName.contains("package:")) {

					packageName = packageName.substring(8);
				}

				// A package that was never shown in the list has no entry, so id is null, no row
				// matches, and only the final rebuild takes effect.
				String id = mapPkgNameAppid.get(packageName);
				if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
					// 安装--右侧显示“打开”
					if (frg.mapIdVHolder != null && frg.mapIdVHolder.get(id) != null) {
						frg.mapIdVHolder.get(id).appTipsView.setText(R.string.open);
					}

				}
				if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
					// 卸载--右侧显示“安装”
					if (frg.mapIdVHolder != null && frg.mapIdVHolder.get(id) != null) {
						frg.mapIdVHolder.get(id).appTipsView.setText("安装");
					}
				}
				// Always rebuilds the adapter afterwards, which takes a fresh installed-package
				// snapshot for every row.
				refreshListView(frg);
			}

		}
	}

	/**
	 * 刷新当前页面listview数据
	 *
	 * @param frg
	 */
	private void refreshListView(final Fragment frg) {
		// The instanceof test is also false for null, so a receiver whose fragment has been
		// collected passes through without effect.
		if (frg instanceof FrgAppApply) {
			FrgAppApply mFrgAppApply = (FrgAppApply) frg;
			if (mFrgAppApply.mlist != null) {
				// A new adapter is built so the installed-package set is read again; replacing the
				// adapter resets scrolling, so the list view's saved position and offset are
				// restored right after.
				mFrgAppApply.adapter = new AppAdapter(mFrgAppApply.getActivity(), mlist);
				mFrgAppApply.listview.setAdapter(adapter);
				mFrgAppApply.listview.setSelectionFromTop(mFrgAppApply.listview.getSavedPosition(),
						mFrgAppApply.listview.getSavedOffset());
			}
		}
	}

	@Override
	public void downloadBegin(final String appid) {
		// Only rows that are currently bound are updated directly; other rows pick up their state
		// from SqlService when they are next bound.
		if (mapIdVHolder.get(appid) != null) {
			mapIdVHolder.get(appid).tv_appDownShow.setText("下载中…");
			mapIdVHolder.get(appid).tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableDownloading, null, null);
		}

	}

	@Override
	public void downloadEnd(final String appid, final String path) {
		// Rebuilds the list so the finished row re-reads its status and shows its tip.
		refreshListView(this);

	}

	@Override
	public void downloading(final String appid, final int progress) {
		// Updates are skipped while the list scrolls; otherwise the adapter is notified and the
		// bound row's text is then set straight away, for example 57 giving "57%".
		if (mapIdVHolder.get(appid) != null && !listview.isScrollingNow()) {
			if (mapIdVHolder.containsKey(appid)) {
				adapter.notifyDataSetChanged();
			}
			mapIdVHolder.get(appid).tv_appDownShow.setText(progress + "%");
			mapIdVHolder.get(appid).tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableDownloading, null, null);
		}

	}

	@Override
	public void downloadAllOver() {
	}

	@Override
	public void downloadError(final String appid) {
		// Row feedback and the toast appear only for a bound row when the list is not scrolling,
		// but the record is deleted in every case, so the row goes back to the plain download
		// state.
		if (mapIdVHolder.get(appid) != null && !listview.isScrollingNow()) {
			mapIdVHolder.get(appid).tv_appDownShow.setText("");
			mapIdVHolder.get(appid).tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
					drawableDownloadStop, null, null);
			showToast(R.string.download_error);
		}
		sqlService.delete(appid);
		// The rebuild is delayed through handlerRefresh so the deletion and the toast come first.
		new Thread(new RFRun()).start();

	}

	/**
	 * Created during field initialisation on the thread that constructs the fragment, the main
	 * thread here, so refreshListView runs on the UI thread.
	 */
	private Handler handlerRefresh = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			refreshListView(FrgAppApply.this);
		}
	};

	class RFRun implements Runnable {

		@Override
		public void run() {
			Message msg = handlerRefresh.obtainMessage();
			msg.what = 1;
			// The worker thread only posts the message; the rebuild itself runs 1200 ms later on
			// handlerRefresh's thread.
			handlerRefresh.sendMessageDelayed(msg, 1200);
		}

	}

	@Override
	public void downloadCanceled(final String appid) {
		// Resets the row icon and rebuilds the list only when the cancelled app is bound to a row.
		if (mapIdVHolder != null) {
			if (mapIdVHolder.get(appid) != null) {
				mapIdVHolder.get(appid).tv_appDownShow.setText("");
				mapIdVHolder.get(appid).tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(null,
						drawableDownloadStop, null, null);
				refreshListView(this);
			}
		}
	}

	public class DownloadcountReceiver extends BroadcastReceiver {
		private WeakReference<FrgAppApply> ref;

		public DownloadcountReceiver() {
			super();
		}

		/**
		 * Held weakly, as in the package receiver; refreshListView ignores a collected, null
		 * fragment.
		 */
		public DownloadcountReceiver(final FrgAppApply frg) {
			ref = new WeakReference<FrgAppApply>(frg);
		}

		@Override
		public void onReceive(final Context context, final Intent intent) {
			if (AmSuiteLog.DEBUG) {
				AmSuiteLog.Leeyl("===FrgAppApply have receivered DownloadcountReceiver");
			}

			FrgAppApply frg = ref.get();
			// A change in the download count triggers a full rebuild so every row re-reads its
			// status.
			refreshListView(frg);
		}
	}

	private void registerAppChange() {
		// 注册监听包更变广播
		receiver = new AppApplyPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: URI, and an IntentFilter with no data scheme does
		// not match intents that carry data, so this scheme is required.
		filter.addDataScheme("package");
		getActivity().registerReceiver(receiver, filter);
	}

	private void registerAppPkgChange() {
		// 注册下载数量变化广播
		downloadCountReceiver = new DownloadcountReceiver(this);
		IntentFilter corruptionInft = new IntentFilter("com.solsalix.amsuite.action.download.count");
		// Listens for the app's own download-count action on the hosting activity's context, and
		// must be unregistered on the same activity in onDestroy.
		getActivity().registerReceiver(downloadCountReceiver, corruptionInft);
	}

	@Override
	public void onDestroyView() {
		// The download callback is dropped together with the view, while both receivers stay
		// registered until onDestroy.
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		dengine.unregisterCallback(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null checks cover an onCreate that failed before registering; unregistering goes
		// through the activity, which must still be reachable at this point.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		if (downloadCountReceiver != null) {
			getActivity().unregisterReceiver(downloadCountReceiver);
		}
		// Clears the memory and disk icon caches and closes the cache before the utility is
		// dropped.
		bitmapUtils.clearCache();
		bitmapUtils.clearMemoryCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.closeCache();
		bitmapUtils = null;
		dengine = null;
		dAppInfo = null;
		adapter = null;
		// A null list makes late SoftGameHandler messages return early.
		mlist = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared on detach; initClass is the only place that sets it.
		isFrgAttach = false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View,
	 * android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Only registered on the tip views, which are TextViews; the colour turns white while
		// pressed and back to blue on release or cancel.
		TextView tv = (TextView) v;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			tv.setTextColor(getResources().getColor(R.color.white));
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			tv.setTextColor(getResources().getColor(R.color.text_blue));
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			tv.setTextColor(getResources().getColor(R.color.text_blue));
		}

		// Returning false leaves the event unconsumed, so the tip's click listener still runs.
		return false;
	}

}
