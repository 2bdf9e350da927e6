/*
 * Shows a paged list of apps from a server, with per-row controls to download, install or open
 * each app. onActivityCreated starts the first page load on a background SoftGameRunnable, which
 * posts its result to SoftGameHandler; the handler appends rows to mlist and switches the
 * progress, empty and error views. Each row's state comes from the download database (SqlService)
 * and the set of installed packages. Rows are indexed by appId in mapIdVHolder and by package name
 * in mapPkgNameAppId, so DownloadEngine callbacks and the package broadcast receiver can update a
 * visible row or rebuild the adapter through refreshListView. Receivers and the engine callback
 * are registered in onCreate; onDestroy unregisters the receivers and closes the bitmap cache.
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
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.solsalix.amsuite.multhreaddownload.ComonClassList;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.net.AppSoftGameRequest;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.NetUtils;
import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.amsuite.widget.PushRefreshListView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class FrgAppGame extends Fragment implements
		com.solsalix.amsuite.widget.ActionListener, DownloadCallback,View.OnTouchListener {

	private PushRefreshListView listview;
	private ArrayList<AppListBean> mlist;
	private AppAdapter adapter;
	private TextView tv;
	private TextView disconnect;
	private LinearLayout pro;
	private SoftGameHandler handler;
	/**
	 * Sent unchanged as the first argument of every page request.
	 */
	private int tabid = 3;// 3
	private BitmapUtils bitmapUtils;
	private AppGamegeReceiver receiver;// 安裝卸載廣播
	private DownloadAppInfo dAppInfo;
	private DownloadEngine dengine;
	private Drawable drawableDownloadStop;
	private Drawable drawableDownloading;
	private Drawable drawabaleFinished;
	private RelativeLayout error;
	private Button btn;
	private TextView loading;
	private SqlService sqlService;
	/**
	 * Page index, starting at 0; onAction increments it before each load-more, while the retry
	 * buttons resend the current value so a failed page is requested again.
	 */
	int pagenum = 0;// 0
	int pagesize = 20;

	/**
	 * Lets the package receiver turn a package name from a broadcast into the appId key of
	 * mapIdVHolder.
	 */
	private Map<String, String> mapPkgNameAppId;// 爲<packagename,appid>
	/**
	 * appId to the ViewHolder that last displayed that app; getView moves a recycled holder to its
	 * new key, so one holder never sits under two ids.
	 */
	private Map<String, ViewHolder> mapIdVHolder;
	private boolean isFrgAttach;// Fragment 是否 Detach
	/**
	 * Set once in initClass; while true, initDownload refuses to enqueue anything until the
	 * fragment is created again.
	 */
	private boolean sdUnMount;
	private DownloadcountReceiver downloadCountReceiver;// 下载计数广播
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created only when absent, so an existing list and the adapter bound to it are reused.
		if (mlist == null) {
			mlist = new ArrayList<AppListBean>();
		}

		if (adapter == null) {
			adapter = new AppAdapter(getActivity(), mlist);
		}
		initClass();
		registerAppChange();
		registerAppPkgChange();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appgame, container,
				false);
		listview = (PushRefreshListView) view.findViewById(R.id.list_game);
		tv = (TextView) view.findViewById(R.id.list_empty);
		pro = (LinearLayout) view.findViewById(R.id.app_pro);
		error = (RelativeLayout) view.findViewById(R.id.load_error);
		btn = (Button) view.findViewById(R.id.ref);
		disconnect = (TextView) view.findViewById(R.id.disconnect);
		loading = (TextView) view.findViewById(R.id.overlay_tv);
		return view;
	}

	private void initClass() {
		isFrgAttach = true;
		if (bitmapUtils == null) {
			initBitmapUtils();
		}
		// Loaded once and shared by every row as the top compound drawable of the download label.
		drawableDownloading = getResources().getDrawable(
				R.drawable.app_downloading);
		drawableDownloadStop = getResources().getDrawable(
				R.drawable.app_download);
		drawabaleFinished = getResources().getDrawable(
				R.drawable.app_downloadfinished);

		drawableDownloading.setBounds(0, 0, 0, 0);
		drawableDownloadStop.setBounds(0, 0, 0, 0);
		drawabaleFinished.setBounds(0, 0, 0, 0);

		mapPkgNameAppId=new HashMap<String, String>();
		mapIdVHolder=new HashMap<String, ViewHolder>();
		new HashMap<>();
		// The engine comes from a shared getInstance, and this fragment registers for all of its
		// callbacks; callbacks for apps with no bound row find no holder and change nothing on
		// screen.
		dengine = DownloadEngine.getInstance(getActivity());
		dengine.registerCallback(this);
		sqlService = new SqlService(getActivity());
		
		//检测SDCard问题
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdUnMount=false;
		}else {
			sdUnMount=true;
			CommonToast.makeText_2(getActivity(), "未检测到存储设备", Toast.LENGTH_SHORT).show();
		}
	}

	private void initBitmapUtils() {
		bitmapUtils = new BitmapUtils(getActivity());
		// Icons are decoded at most 100x100, cached in memory and on disk, and the same default
		// image is shown while loading and on failure.
		bitmapUtils.configDefaultBitmapMaxSize(100, 100);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(
				R.drawable.bg_app_default));
		bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(
				R.drawable.bg_app_default));
	}

	private void registerAppChange() {

		receiver = new AppGamegeReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: URI as data, so the filter needs this scheme or it
		// matches none of them.
		filter.addDataScheme("package");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		dengine.unregisterCallback(this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only an empty list starts the first load, so a fragment that still holds rows does not
		// fetch page 0 again.
		if (HttpOperation.isNetworkAvailable(getActivity())) {

			if (mlist != null && mlist.size() <= 0) {
				if (AmSuiteLog.DEBUG)
					AmSuiteLog.dubo("init--------------------------->softgame");
				pro.setVisibility(View.VISIBLE);
				loading.setText(getResources().getString(R.string.app_waitting));
				loading.setVisibility(View.VISIBLE);
				getSoftGameData(tabid, pagenum, pagesize);
			}
		}else{
			if (mlist != null && mlist.size() <= 0) {
				error.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				disconnect.setText(R.string.no_network);
				disconnect.setVisibility(View.VISIBLE);
				// The retry re-checks connectivity and does nothing while the device is still
				// offline.
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (HttpOperation.isNetworkAvailable(getActivity())) {

							btn.setVisibility(View.GONE);
							disconnect.setVisibility(View.GONE);
							loading.setText(getResources().getString(
									R.string.app_waitting));
							loading.setVisibility(View.VISIBLE);
							pro.setVisibility(View.VISIBLE);
							// 请求
							getSoftGameData(tabid, pagenum, pagesize);
						}
					}
				});
			}

		}

		// The adapter and listeners are attached whatever the network state, so rows loaded later
		// through a retry still appear.
		listview.setAdapter(adapter);
		listview.setLoadMoreListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions are offset by one: position 1 opens mlist entry 0, and position 0
				// opens nothing.
				if (position > 0) {
					Intent intent = new Intent();
					intent.putExtra("id", (Parcelable) mlist.get(position - 1));
					intent.setClass(getActivity(), AppDetailActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	class SoftGameHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries the list under "applist", what 1 marks a non-zero result code, and
			// what 2 shows the server-error toast together with the empty text.
			switch (msg.what) {
			case 0:

				// mlist is null after onDestroy, so a response that arrives after destruction is
				// dropped here.
				if (mlist == null) {
					break;
				}
				error.setVisibility(View.GONE);

				ArrayList<AppListBean> applist = msg.getData()
						.getParcelableArrayList("applist");
				// Pages are appended, so each load-more extends the list; if the list is still
				// empty afterwards, the empty text is shown instead of a refresh.
				mlist.addAll(applist);
				pro.setVisibility(View.GONE);
				if (mlist != null && mlist.size() > 0) {
					adapter.notifyDataSetChanged();
				} else {
					tv.setText(R.string.app_empty);
					tv.setVisibility(View.VISIBLE);
				}

				break;
			case 1:
				pro.setVisibility(View.GONE);
				error.setVisibility(View.VISIBLE);
				btn.setVisibility(View.VISIBLE);
				disconnect.setText(R.string.getdata_failure);
				disconnect.setVisibility(View.VISIBLE);

				// 如果数据获取失败
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						if (HttpOperation.isNetworkAvailable(getActivity())) {
							error.setVisibility(View.GONE);
							btn.setVisibility(View.GONE);
							disconnect.setVisibility(View.GONE);
							pro.setVisibility(View.VISIBLE);
							// 请求
							getSoftGameData(tabid, pagenum, pagesize);
						}
					}
				});
				break;
			case 2:
				// 服务器异常
				showToast(R.string.server_error);
				tv.setText(R.string.app_empty);
				tv.setVisibility(View.VISIBLE);
				pro.setVisibility(View.GONE);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}

	}

	/**
	 * The handler is created lazily on the calling thread, so the first call must come from a
	 * thread with a Looper; every caller shown runs on the main thread. Each call starts a new
	 * thread.
	 */
	public void getSoftGameData(int tabid, int pagenum, int pagesize) {
		if (handler == null) {
			handler = new SoftGameHandler();
		}

		AppSoftGameRequest gamerequest = new AppSoftGameRequest(getActivity());

		SoftGameRunnable runnable = new SoftGameRunnable(tabid, pagenum,
				pagesize, gamerequest);
		Thread thread = new Thread(runnable);
		thread.start();

	}

	class SoftGameRunnable implements Runnable {
		private int tabid;
		private int pagenum;
		private int pagesize;
		private AppSoftGameRequest request;

		public SoftGameRunnable(int tabid, int pagenum, int pagesize,
				AppSoftGameRequest request) {
			this.tabid = tabid;
			this.pagenum = pagenum;
			this.pagesize = pagesize;
			this.request = request;
		}

		@Override
		public void run() {
			// 请求服务器数据
			HttpOperation.ResultCode result = request.toSoftGame(tabid, pagenum, pagesize);
			// A null result posts no message, so the loading views stay as they are.
			if (result != null) {

				int resultcode = result.getResultCode();
				ArrayList<AppListBean> resultlist = result.getAppList();

				if (resultcode == 0) {
					Message msg = new Message();
					Bundle bundle = new Bundle();
					bundle.putInt("resultCode", resultcode);
					bundle.putParcelableArrayList("applist", resultlist);
					msg.setData(bundle);

					// The list also travels in msg.obj, but SoftGameHandler reads it only from the
					// bundle.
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

	/**
	 * The null check drops toasts that callbacks raise after the fragment has left its activity.
	 */
	public void showToast(int mess) {
		if (getActivity() != null) {
			CommonToast.makeText_3(getActivity(),mess, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Load-more callback from the list. After the first page (0), the first call requests page 1
	 * with size 20. finishLoading runs at once, not when the data arrives.
	 */
	@Override
	public void onAction() {
		if (!HttpOperation.isNetworkAvailable(getActivity())) {
			showToast(R.string.no_network);
		} else {
			// 加载更多数据
			pagenum++;
			getSoftGameData(tabid, pagenum, pagesize);
		}
		listview.finishLoading(true);
	}

	/**
	 * installPkgSet is a snapshot taken when the adapter is built; refreshListView builds a new
	 * adapter so the snapshot reflects later installs and removals.
	 */
	private class AppAdapter extends BaseAdapter {
		private Context mcontext;
		private ArrayList<AppListBean> mlist;
		private Set<String> installPkgSet;

		public AppAdapter(Context context, ArrayList<AppListBean> list) {
			mcontext = context;
			mlist = list;
			installPkgSet = LocalAppUtil.getLocalAppsPkg(mcontext);
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public AppListBean getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mcontext).inflate(
						R.layout.fragment_appgame_item, null);
				holder.iv_appIcon = (ImageView) convertView
						.findViewById(R.id.appicon);
				holder.tv_appName = (TextView) convertView
						.findViewById(R.id.appname);
				holder.tv_timeDuration = (TextView) convertView
						.findViewById(R.id.apppercent);
				holder.tv_appSize = (TextView) convertView
						.findViewById(R.id.appsize);
				holder.iv_appDownload = (ImageView) convertView
						.findViewById(R.id.iv_appDownload);
				holder.tv_appDownShow = (TextView) convertView
						.findViewById(R.id.tv_appDownShow);
				holder.appTipsView = (TextView) convertView
						.findViewById(R.id.apptips);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final AppListBean bean = getItem(position);
			String appIcon = bean.getAppIcon();// 图标路径
			final String appId = bean.getAppId();

			bitmapUtils.display(holder.iv_appIcon, appIcon);

			
			holder.appTipsView.setVisibility(View.GONE);
			holder.tv_appDownShow.setVisibility(View.GONE);
			// 下载显示
			if (ComonClassList.RequestData.getNewInstance(getActivity())
					.isAppIdInSQl(appId)) {
				

				int status = sqlService.getDownloadStatus(appId);
				if (status == 3) {// 下载成功，暂没安装

					holder.appTipsView.setVisibility(View.VISIBLE);

					// This branch reads the installed packages fresh instead of using the
					// adapter's snapshot.
					Set<String> installPkgSet = LocalAppUtil
							.getLocalAppsPkg(getActivity());
					if (installPkgSet.contains(bean.getPackagename())) {// 安装
						holder.appTipsView.setText(R.string.open);
					} else {
						holder.appTipsView.setText(R.string.install);
					}
				} else if (status == 2 || status == 1) {
					holder.tv_appDownShow.setText(sqlService
							.getDownloadProgress(appId) + "%");
					holder.tv_appDownShow.setCompoundDrawablesWithIntrinsicBounds(
							null, drawableDownloading, null, null);

					holder.tv_appDownShow.setVisibility(View.VISIBLE);

				} else if (status == 7) {//等待中
					holder.tv_appDownShow.setText("等待");
					holder.tv_appDownShow
							.setCompoundDrawablesWithIntrinsicBounds(null,
									drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				
				}else if(status == 4){
					holder.tv_appDownShow.setText("等待");
					holder.tv_appDownShow
							.setCompoundDrawablesWithIntrinsicBounds(null,
									drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				
				}else if(status==8){// 下载作用记录，本地文件为准————失败
					holder.tv_appDownShow.setText("");
					holder.tv_appDownShow
							.setCompoundDrawablesWithIntrinsicBounds(null,
									drawableDownloadStop, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				}
				else {
					holder.tv_appDownShow.setText(sqlService.getDownloadProgress(appId) + "%");
					holder.tv_appDownShow
							.setCompoundDrawablesWithIntrinsicBounds(null,
									drawableDownloading, null, null);
					holder.tv_appDownShow.setVisibility(View.VISIBLE);
				}
			} else {// 未稀有下载记录-------------未安装————安装失败
				holder.tv_appDownShow
						.setCompoundDrawablesWithIntrinsicBounds(null,
								drawableDownloadStop, null, null);
				holder.tv_appDownShow.setText("");
				holder.tv_appDownShow.setVisibility(View.VISIBLE);
			}

			holder.tv_appSize.setText(bean.getAppSize());// 大小
			holder.tv_appName.setText(bean.getAppName());// 名字
			holder.tv_timeDuration.setText(bean.getAppUserPercent());// 用户比例

			holder.iv_appIcon.setVisibility(View.VISIBLE);
			holder.tv_appSize.setVisibility(View.VISIBLE);
			holder.iv_appDownload.setVisibility(View.GONE);

			holder.iv_appDownload.setTag(appId);
			// initDownload compares this tag with the bean's appId, so a recycled holder now
			// showing another app is not relabelled.
			holder.tv_appDownShow.setTag(appId);// 重要！
			holder.tv_timeDuration.setTag(appId);
			holder.tv_appDownShow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					 // With wifi-only on, a download starts only over wifi and otherwise shows the
					 // settings toast; with it off, any connection starts one, and no connection
					 // shows the download_error toast.
					 boolean onlyWifi=ConfigPreferences.getInstance(getActivity()).isWiFiLoad();
					 if(onlyWifi&&NetUtils.getNewInstance(getActivity()).isWifiConnected()){
						 initDownload(holder,bean, appId);
					 }else if(!onlyWifi&&NetUtils.getNewInstance(getActivity()).isConnect()){
						 initDownload(holder,bean, appId);
					 }else if(onlyWifi &&!NetUtils.getNewInstance(getActivity()).isWifiConnected()){
						 CommonToast.makeText_2(getActivity(), "连接异常,请检查软件设置",  Toast.LENGTH_LONG).show();
					 }else {
						 CommonToast.makeText_2(getActivity(), getResources().getString(R.string.download_error),  Toast.LENGTH_LONG).show();
					}
					
				}
				// Nothing is enqueued when the appId already has a database record, so tapping a
				// row that is downloading or finished does not queue it twice. The label switches
				// to waiting at once, before the engine reports downloadBegin.
				private void initDownload(ViewHolder holder,AppListBean bean,String appId) {
					if (!sdUnMount) {
						if (!(ComonClassList.RequestData.getNewInstance(
								getActivity()).isAppIdInSQl(appId))) {
							if (holder.tv_appDownShow.getTag().equals(
									bean.getAppId())) {
								holder.tv_appDownShow
								.setCompoundDrawablesWithIntrinsicBounds(
										null, drawableDownloading, null,
										null);
								holder.tv_appDownShow.setText("等待");
							}
							// The field is overwritten by each enqueue and keeps only the last
							// request.
							dAppInfo = new DownloadAppInfo();
							dAppInfo.setAppId(bean.getAppId());
							dAppInfo.setAppIcon(bean.getAppIcon());
							dAppInfo.setAppName(bean.getAppName());
							dAppInfo.setPkg(bean.getPackagename());
							dAppInfo.setVersion(bean.getAppVersion());
							dengine.enQueue(dAppInfo);
						}
					}else {
						CommonToast.makeText_2(getActivity(), "未检测到存储设备",  Toast.LENGTH_LONG).show();
					}
				}
			});

			//判断安装
			final String pkgName=bean.getPackagename(); 
			// An installed package overrides whatever download state was set above.
			if(installPkgSet.contains(pkgName)){ 
				holder.iv_appDownload.setVisibility(View.GONE);
				holder.tv_appDownShow.setVisibility(View.GONE);
				holder.appTipsView.setVisibility(View.VISIBLE);
				holder.appTipsView.setText(R.string.open);
				holder.appTipsView.setVisibility(View.VISIBLE);
			}

			// onTouch only recolours the text and returns false, so this click listener still
			// fires.
			holder.appTipsView.setOnTouchListener(FrgAppGame.this);
			holder.appTipsView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tv = (TextView) v;
					// The action is chosen by the label text: "打开" launches the package's launch
					// intent, if it has one, and "安装" installs the file recorded for the appId;
					// any other label does nothing.
					if (tv.getText().equals("打开")) {
						Intent intentOpen = getActivity().getPackageManager().getLaunchIntentForPackage(pkgName);
						if (intentOpen != null) {
							startActivity(intentOpen);
						}
					}else if(tv.getText().equals("安装")){
						installAPK(sqlService.getFilePath(appId));
					}
				}
			});

			// The holder that last showed an appId is kept; download callbacks and the package
			// receiver use this map to change that row directly, without a rebind.
			if (mapIdVHolder.get(bean.getAppId()) != holder) {
				// Removes the holder's old entry before it is stored again. For example, a holder
				// H bound to "a" and then reused for "b" turns {a:H} into {b:H}. Package entries
				// are never removed, so an old package maps to an appId with no holder, and the
				// receiver then changes no row.
				mapIdVHolder.values().remove(holder);
				mapIdVHolder.put(bean.getAppId(), holder);
				mapPkgNameAppId.put(bean.getPackagename(), bean.getAppId());
			}
			return convertView;
		}
	}

	/**
	 * A null or empty path does nothing; otherwise the file URI is handed to the system installer
	 * in a new task.
	 */
	private void installAPK(String filePath) {
		if (!TextUtils.isEmpty(filePath)) {
			Uri uri = Uri.fromFile(new File(filePath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri,
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/**
	 * 监听应用安装和卸载
	 * */
	public class AppGamegeReceiver extends BroadcastReceiver {
		/**
		 * Weak, so a registered receiver does not keep the fragment alive.
		 */
		private final WeakReference<Fragment> ref;

		public AppGamegeReceiver(Fragment frg) {
			ref = new WeakReference<Fragment>(frg);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			FrgAppGame frg = (FrgAppGame) ref.get();
			if (frg != null) {
				// The data string has the form "package:a.b"; removing the 8-character prefix
				// leaves "a.b", the key used in mapPkgNameAppId.
				String packageName = intent.getDataString();
				Map map = frg.mapPkgNameAppId;

				if (packageName.contains("package:")) {
					packageName = packageName.substring(8);
				}
				// For a package not in the list, id is null; the HashMap lookup then returns null,
				// so no row changes, but refreshListView still runs.
				String id = (String) map.get(packageName);

				if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
					if (frg.mapIdVHolder != null
							&& frg.mapIdVHolder.get(id) != null) {
						frg.mapIdVHolder.get(id).appTipsView.setText("打开");
						frg.mapIdVHolder.get(id).appTipsView
								.setVisibility(View.VISIBLE);
					}
				}
				if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
					if (frg.mapIdVHolder != null
							&& frg.mapIdVHolder.get(id) != null) {
						frg.mapIdVHolder.get(id).appTipsView.setText("安装");
					}
				}
				// Rebuilding the adapter refreshes its installed-package snapshot for rows that
				// are not currently bound.
				refreshListView(frg);
			}
		}
	}

	@Override
	public void downloadBegin(String appid) {
		// Changes only a row that is bound right now; rows scrolled away get their state from the
		// database on their next bind.
		if (mapIdVHolder.get(appid) != null) {
			mapIdVHolder.get(appid).tv_appDownShow.setText("下载中…");
			mapIdVHolder.get(appid).tv_appDownShow
					.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloading, null, null);
		}
	}

	@Override
	public void downloadEnd(String appid, String path) {
		refreshListView(this);
	}

	@Override
	public void downloading(String appid, int progress) {
		// Progress is not drawn while the list scrolls; otherwise the rows are rebound first, and
		// then this app's label is set to the reported percent.
		if (mapIdVHolder.get(appid) != null && !listview.isScrollingNow()) {
			if (mapIdVHolder.containsKey(appid)) {
				adapter.notifyDataSetChanged();
			}
			mapIdVHolder.get(appid).tv_appDownShow.setText(progress + "%");
			mapIdVHolder.get(appid).tv_appDownShow
					.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloading, null, null);
		}
	}

	@Override
	public void downloadError(String appid) {
		if (mapIdVHolder.get(appid) != null && !listview.isScrollingNow()) {
			mapIdVHolder.get(appid).tv_appDownShow.setText("");
			mapIdVHolder.get(appid).tv_appDownShow
					.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloadStop, null, null);
			showToast(R.string.download_error);
		}
		sqlService.delete(appid);
		
		// The thread only posts a message; the list is rebuilt 1200 ms later on handlerRefresh's
		// thread.
		new Thread(new RFRun()).start();
	}
	
	class RFRun implements Runnable{
		@Override
		public void run() {
			Message msg=handlerRefresh.obtainMessage();
			msg.what=1;
			handlerRefresh.sendMessageDelayed(msg, 1200);
		}
	}
	/**
	 * Created when the fragment instance is constructed, so it runs on that thread's Looper; it
	 * refreshes on any message, whatever its what.
	 */
	private Handler handlerRefresh=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			refreshListView(FrgAppGame.this);
		}
	}; 

	@Override
	public void downloadCanceled(String appid) {
		// 取消下载 downloadCanceled
		if (mapIdVHolder != null && mapIdVHolder.get(appid) != null) {
			mapIdVHolder.get(appid).tv_appDownShow.setText("");
			mapIdVHolder.get(appid).tv_appDownShow
					.setCompoundDrawablesWithIntrinsicBounds(null,
							drawableDownloadStop, null, null);
			refreshListView(this);
		}
	}

	@Override
	public void downloadAllOver() {
	 }

	/**
	 * getActivity is still set during onDestroy, so both receivers can be unregistered here.
	 * Nulling mlist makes late list responses return early in SoftGameHandler and makes
	 * refreshListView a no-op.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
		if (downloadCountReceiver != null) {
			getActivity().unregisterReceiver(downloadCountReceiver);
		}
		bitmapUtils.clearCache();
		bitmapUtils.clearMemoryCache();
		bitmapUtils.clearDiskCache();
		bitmapUtils.closeCache();
		dAppInfo = null;
		dengine = null;
		adapter = null;
		mlist = null;
	}

	/**
	 * Fragment detach时·.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		isFrgAttach = false;
	}

	/**
	 * Builds a new AppAdapter so installed packages are read again, then restores the list's saved
	 * scroll position and offset. Nothing happens when the list is null.
	 */
	private void refreshListView(Fragment frg) {
		if (frg instanceof FrgAppGame) {
			FrgAppGame mFrgAppGame = (FrgAppGame) frg;
			if (mFrgAppGame.mlist != null) {
				mFrgAppGame.adapter = new AppAdapter(
						mFrgAppGame.getActivity(), mlist);
				mFrgAppGame.listview.setAdapter(adapter);
				mFrgAppGame.listview
						.setSelectionFromTop(mFrgAppGame.listview.getSavedPosition(),
								mFrgAppGame.listview.getSavedOffset());
			}
		}
	}

	/**
	 * Every broadcast with this action rebuilds the list through DownloadcountReceiver.
	 */
	private void registerAppPkgChange() {
		downloadCountReceiver = new DownloadcountReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solsalix.amsuite.action.download.count");
		getActivity().registerReceiver(downloadCountReceiver, filter);
	}

	public class DownloadcountReceiver extends BroadcastReceiver {

		private WeakReference<FrgAppGame> ref;

		public DownloadcountReceiver(FrgAppGame frg) {
			ref = new WeakReference<FrgAppGame>(frg);
		}

		public DownloadcountReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// With the one-argument constructor, the reference is to this fragment;
			// refreshListView ignores a null fragment because of its instanceof check.
			FrgAppGame frg = ref.get();
			refreshListView(frg);
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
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

		return false;
	}

}
