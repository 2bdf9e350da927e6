/*
 * Shows the download records stored through SqlService as one list with an unfinished group and a
 * finished group, each led by a header row. onCreate registers two broadcast receivers and builds
 * the shared lists. onCreateView starts UiTask on a background thread to load the records, and
 * UiDownloadHandler then binds the adapter on the main thread. DownloadEngine callbacks, package
 * add/remove broadcasts and download-count broadcasts all lead to listViewRefresh, which reloads
 * from SQL and restores the scroll position saved when scrolling last stopped. mapIdVHolder maps
 * each app id to its bound row so progress can be written straight into it. Item clicks open a
 * popup whose delete and detail actions work on currentAppId.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.download.DownloadCallback;
import com.solsalix.amsuite.download.DownloadEngine;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.amsuite.widget.ComonApplication;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理
 */
public class Frg_Mgr_download extends Fragment implements View.OnClickListener,
		DownloadCallback, View.OnTouchListener {
	/**
	 * Holds the application context, set either by the one-argument constructor or by onCreate, so
	 * the fragment keeps no reference to its activity.
	 */
	private Context mContext;
	public Map<String, String> mapUrlRefer;
	/**
	 * All records from the last SQL read. getListAppListBeanFromSql replaces this list rather than
	 * refilling it, so listIsEmpty always reflects the latest load.
	 */
	private volatile List<AppListBean> listAppListBean;
	/**
	 * Gets each record's icon path appended on every load, in read order.
	 */
	private volatile List<String> listAppIcon = new ArrayList<String>();

	/**
	 * Maps an app id to the ViewHolder last bound for it. Rows are recycled, so a holder may
	 * already show another app; downloading checks the view tag before writing for that reason.
	 */
	private volatile Map<String, ViewHolder> mapIdVHolder;
	/**
	 * This list and the next are shared by reference with the adapter; they are cleared and
	 * refilled in place on every load, so the adapter sees new data without new setter calls.
	 */
	private volatile List<AppListBean> listAppBeanFinish;
	private volatile List<AppListBean> listAppBeanUnFinish;
	/**
	 * Maps package name to app id. It is filled only when a finished row is bound, and
	 * DownloadPackageReceiver uses it to find the row of a package that was installed or removed.
	 */
	private Map<String, String> mapPkgNameAppId;
	private RelativeLayout rl_bg;
	private LinearLayout rl_download_wait;
	private BitmapUtils bitmapUtils;
	private DownloadAdapter adapter;
	private DownloadEngine dengine;
	ListView listView;
	/**
	 * Scratch flag overwritten for each record during a load.
	 */
	private boolean finished;
	private TextView tv_del;
	private TextView tv_detail;
	private DownloadPackageReceiver receiver;
	private DownloadcountReceiver downloadCountReceiver;
	private AddUserAction addaction;
	/**
	 * True while the list is moving. downloading skips text updates then, and the idle scroll
	 * state clears it.
	 */
	boolean isScrolling;

	/**
	 * Keeps only the application context of the given context.
	 */
	public Frg_Mgr_download(Context context) {
		super();
		this.mContext = context.getApplicationContext();
	}

	/**
	 * With this constructor mContext stays null until onCreate fills it from the activity.
	 */
	public Frg_Mgr_download() {
		super();
	}

	/**
	 * Both receivers are registered through getActivity(), so the fragment must already be
	 * attached. initClass has to run here, before onCreateView, because the adapter, the handler
	 * and UiTask use the lists and sqlService it creates.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 注册应用包变化
		registerAppChange();
		// 注册下载数量变化
		registerAppPkgChange();
		// Needed when the fragment was built through the no-argument constructor.
		if (mContext == null) {
			mContext = getActivity().getApplicationContext();
		}
		// 初始化变量
		initClass();
	}

	/**
	 * 显示
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.mgr_download, null);
		// 加载popWindow
		popupWindowView = inflater.inflate(R.layout.mgr_res_video_item_popupwin, null);
		// 背景
		rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg_download);
		//下载中提示
		rl_download_wait = (LinearLayout) view.findViewById(R.id.rl_download_wait);
		// The wait panel stays visible until the handler gets message 0 from UiTask.
		listView = (ListView) view.findViewById(R.id.listView_download);
		listView.setOnItemClickListener(new MyListItemListener());
		rl_download_wait.setVisibility(View.VISIBLE);
		
		// 如果listAppListBean为空，显示正在加载
		// 如果不为空，适配adapter
		adapter = new DownloadAdapter(getActivity());
		// 为了下载页面中下载进度可以动态跟进显示
		uiDownloadHandler = new UiDownloadHandler(this);
		initPopupWindow(inflater);
		// The handler and the popup are created before the thread starts, because UiTask obtains
		// its message from uiDownloadHandler and rows become clickable as soon as they are bound.
		new Thread(new UiTask()).start();

		// Paired with unregisterCallback in onDestroyView, so engine callbacks stop once the views
		// are gone.
		DownloadEngine.getInstance(getActivity()).registerCallback(this);
		return view;
	}

	/**
	 * Each call builds new, empty shared lists and maps; bitmapUtils is built only once and
	 * reused.
	 */
	private void initClass() {
		isFrgAttach = true;
		getActivity().getResources().getDisplayMetrics();
		dengine = DownloadEngine.getInstance(getActivity());
		listAppListBean = new ArrayList<AppListBean>();
		listAppBeanFinish = new ArrayList<AppListBean>();
		listAppBeanUnFinish = new ArrayList<AppListBean>();
		mapIdVHolder = new HashMap<String, ViewHolder>();
		mapPkgNameAppId = new HashMap<String, String>();
		sqlService = new SqlService(getActivity());
		if (null == bitmapUtils) {
			this.bitmapUtils = new BitmapUtils(mContext);
		}
	}

	/*---------------------------------- 注册广播-------------------------------------*/

	private void registerAppPkgChange() {
		// Listens for the same action this fragment broadcasts after deleting a file, so such a
		// delete also triggers this fragment's own refresh.
		downloadCountReceiver = new DownloadcountReceiver(this);
		IntentFilter countFilter = new IntentFilter();
		countFilter.addAction("com.solsalix.amsuite.action.download.count");
		//监听下载数量变化的广播
		getActivity().registerReceiver(downloadCountReceiver, countFilter);
	}

	// 注册应用包变化
	private void registerAppChange() {
		// Package broadcasts carry a "package:" data URI, so the filter needs the "package" scheme
		// or it would never match them.
		receiver = new DownloadPackageReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addDataScheme("package");
		// 注册
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in onCreateView.
		DownloadEngine.getInstance(getActivity()).unregisterCallback(this);
	}

	// 销毁时，解除所有监听
	@Override
	public void onDestroy() {
		// Unregisters both receivers from onCreate, which requires getActivity() to still be
		// non-null here, then clears the icon memory and disk caches and closes them.
		super.onDestroy();
		if (null != receiver) {
			getActivity().unregisterReceiver(receiver);
		}
		if(null != downloadCountReceiver){
			getActivity().unregisterReceiver(downloadCountReceiver);
		}
		// 清除内存中的信息
		bitmapUtils.clearCache();
		bitmapUtils.clearMemoryCache();
		// 清除本地图片缓存
		bitmapUtils.clearDiskCache();
		bitmapUtils.closeCache();
	}

	// 判断列表是否为空
	public boolean listIsEmpty() {
		// Counts every loaded record, whether finished or not.
		if (listAppListBean.size() == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化PopupWindow
	private void initPopupWindow(LayoutInflater inflater) {
		// 获取自定义布局文件mgr_res_video_item_popupwin.xml的视图
		popupWindowView = inflater.inflate(
				R.layout.mgr_res_video_item_popupwin, null);
		// 创建PopupWindow实例
		popupWindow = new PopupWindow(popupWindowView, getActivity()
				.getWindowManager().getDefaultDisplay().getWidth() / 2,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sets a background drawable, even one without a bitmap, so that together with focusable
		// the popup can be dismissed by touching outside it. The width is half of the display
		// width.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getActivity()
				.getResources(), (Bitmap) null));
		popupWindow.setTouchable(true); // 设置popupWindow可点击
		popupWindow.setFocusable(true); // 设置popupWindow可获得焦点

		// Both popup actions go to onClick, which tells them apart by view id.
		tv_del = (TextView) popupWindowView.findViewById(R.id.tv_del_video);
		tv_detail = (TextView) popupWindowView.findViewById(R.id.tv_detail_video);
		tv_del.setOnClickListener(this);
		tv_detail.setOnClickListener(this);

	}

	// 从download表读取数据，分为已完成和未完成两部分
	private synchronized void getListAppListBeanFromSql() {
		// Synchronized because UiTask calls it on a worker thread and listViewRefresh calls it on
		// the main thread. Status 3 goes to the finished list and every other status, including 4,
		// goes to the unfinished one. Example: statuses [3, 1, 4] give one finished record and two
		// unfinished ones.
		listAppBeanFinish.clear();
		listAppBeanUnFinish.clear();
		if (listAppListBean != null) {
			listAppListBean.clear();
		}
		if (sqlService == null) {
			sqlService = new SqlService(getActivity());
		}
		listAppListBean = sqlService.getDownloadData();
		for (int i = 0; i < listAppListBean.size(); i++) {
			if (listAppListBean.get(i).getDownloadStatus() == 3) {
				finished = true;
			} else {
				finished = false;
			}
			if (finished) {
				listAppIcon.add(listAppListBean.get(i).getAppIcon());
				// 分别存储到已完成、正在下载的list里面
				listAppBeanFinish.add(listAppListBean.get(i));
			} else {
				listAppIcon.add(listAppListBean.get(i).getAppIcon());
				listAppBeanUnFinish.add(listAppListBean.get(i));
			}
		}

	}

	// 初始化adapter，对item进行设值
	class DownloadAdapter extends BaseAdapter {
		/**
		 * Holds its own references to the two lists. The setters hand it the fragment's lists;
		 * until then it works on empty lists, so getCount returns 2.
		 */
		private List<AppListBean> listAppBeanUnFinish;
		private List<AppListBean> listAppBeanFinish;
		/**
		 * Snapshot of the installed package names, taken at construction and replaced by
		 * listViewRefresh; a finished row shows the open label when its package is in this set and
		 * "安装" when it is not.
		 */
		private Set<String> installPkgSet;

		public DownloadAdapter(Context mContext) {
			installPkgSet = LocalAppUtil.getLocalAppsPkg(mContext);
			this.listAppBeanFinish = new ArrayList<AppListBean>();
			this.listAppBeanUnFinish = new ArrayList<AppListBean>();
		}

		public void setListAppBeanFinish(List<AppListBean> listAppBeanFinish) {
			this.listAppBeanFinish = listAppBeanFinish;
		}

		public void setListAppBeanUnFinish(List<AppListBean> listAppBeanUnFinish) {
			this.listAppBeanUnFinish = listAppBeanUnFinish;
		}

		/**
		 * Position 0 is the unfinished header, 1 to U are unfinished rows, U+1 is the finished
		 * header and the finished rows follow. Example: U=2 and F=3 give 7 rows, with the finished
		 * header at 3 and finished rows at 4 to 6.
		 */
		@Override
		public int getCount() {
			// 已经完成的个数+未完成的个数+两个标题
			return (listAppBeanFinish.size() + listAppBeanUnFinish.size() + 2);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates and looks up the row views only once, then keeps them as the row tag for
			// reuse.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.fragment_appgame_item, null);

				convertView.findViewById(R.id.framelayout).setVisibility(
						View.GONE);
				holder.iv_appIcon = (ImageView) convertView
						.findViewById(R.id.appicon);

				holder.tv_appName = (TextView) convertView
						.findViewById(R.id.appname);
				convertView.findViewById(R.id.apppercent)
						.setVisibility(View.GONE);
				convertView.findViewById(R.id.appsize).setVisibility(View.GONE);
				// The apppercent view, half the display width wide, becomes tv_timeDuration. It
				// shows waiting text or progress for unfinished rows and the version for finished
				// ones.
				TextView tv_appVersion = (TextView) convertView
						.findViewById(R.id.apppercent);

				int displayWidth = getActivity().getWindowManager().getDefaultDisplay()
						.getWidth();
				tv_appVersion.setWidth(displayWidth / 2);
				holder.tv_timeDuration = tv_appVersion;

				holder.pgb_appDownload = (ProgressBar) convertView
						.findViewById(R.id.pgb_appDownload);
				holder.iv_appDownload = (ImageView) convertView
						.findViewById(R.id.iv_appDownload);
				holder.tv_appDownloading = (TextView) convertView
						.findViewById(R.id.tv_appDownloading);
				holder.tv_downloading = (TextView) convertView
						.findViewById(R.id.tv_download_doing);
				holder.v_itemLine = convertView.findViewById(R.id.v_itemLine);
				holder.v_itemLineBelowDoingTitle = convertView
						.findViewById(R.id.v_itemLineBelowDoingTitle);
				holder.tv_after = (TextView) convertView
						.findViewById(R.id.after);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 初始化
			holder.tv_after.setVisibility(View.GONE);
			holder.v_itemLineBelowDoingTitle.setVisibility(View.VISIBLE);
			holder.pgb_appDownload.setVisibility(View.GONE);
			holder.tv_appDownloading.setVisibility(View.GONE);
			holder.tv_timeDuration.setVisibility(View.GONE);

			holder.tv_appDownloading.setVisibility(View.GONE);
			holder.tv_timeDuration.setTextColor(getResources().getColor(
					R.color.text_grey));
			// Every action button sends its clicks to the fragment's onClick, which acts only when
			// the text is "取消".
			holder.tv_appDownloading.setOnClickListener(Frg_Mgr_download.this);

			// 设置每个item的内容,如果有在下载中
			if (position == 0) {
				// With no unfinished records the first header row is kept but all of its parts are
				// hidden.
				if (listAppBeanUnFinish.size() > 0) {
					// 显示正在下载的文件数量
					setItemTitle(holder, "正在下载(" + listAppBeanUnFinish.size() + ")");
				} else {
					holder.iv_appIcon.setVisibility(View.GONE);
					holder.tv_appName.setVisibility(View.GONE);
					holder.tv_timeDuration.setVisibility(View.GONE);
					holder.pgb_appDownload.setVisibility(View.GONE);
					holder.iv_appDownload.setVisibility(View.GONE);
					holder.tv_downloading.setVisibility(View.GONE);
					holder.tv_appDownloading.setVisibility(View.GONE);
					holder.v_itemLineBelowDoingTitle.setVisibility(View.GONE);
					holder.tv_after.setVisibility(View.GONE);

				}
			} else if ((position > 0) && (position <= listAppBeanUnFinish.size())) {
				// 正在下载的条目
				AppListBean bean = listAppBeanUnFinish.get(position - 1);
				String path = bean.getAppIcon();
				holder.tv_appName.setText(bean.getAppName());
				holder.tv_appDownloading.setVisibility(View.GONE);
				holder.tv_downloading.setVisibility(View.GONE);
				// The app id goes on several views. The action button also carries the app name
				// and the "unfinished" flag, which onClick, onTouch and the item-click listener
				// read.
				holder.iv_appIcon.setTag(bean.getAppId());
				holder.pgb_appDownload.setTag(bean.getAppId());
				holder.tv_appDownloading.setTag(bean.getAppId());
				holder.tv_appDownloading.setTag(R.id.tag_appname, bean.getAppName());
				holder.tv_timeDuration.setTag(bean.getAppId());
				holder.tv_appDownloading.setTag(R.id.tag_flag, "unfinished");

				// 状态为4时显示等待
				if (sqlService.getDownloadStatus(bean.getAppId()) == 4) {
					holder.tv_timeDuration.setText("等待…");
				} else {
					holder.tv_timeDuration.setText("下载中:"
							+ sqlService.getDownloadProgress(bean.getAppId())
							+ "%");
				}
				holder.iv_appIcon.setVisibility(View.VISIBLE);
				holder.tv_timeDuration.setVisibility(View.VISIBLE);
				holder.tv_appName.setVisibility(View.VISIBLE);
				holder.iv_appDownload.setVisibility(View.GONE);
				holder.tv_appDownloading.setVisibility(View.VISIBLE);
				holder.tv_appDownloading.setTextColor(getResources().getColor(
						R.color.red));
				holder.tv_appDownloading
						.setBackgroundResource(R.drawable.download_cancel);
				holder.tv_appDownloading.setText("取消");

				// 加载应用图标
				setItemIcon(holder, path);

				// Registers the holder so that downloading and downloadError can update this row
				// directly.
				mapIdVHolder.put(bean.getAppId(), holder);
				bean.getPackagename();
			} else if (position == (listAppBeanUnFinish.size() + 1)) {
				// 标题2，显示“已完成”
				if (listAppBeanFinish.size() > 0) {
					// 显示已经完成的文件的数量
					setItemTitle(holder, "已完成(" + listAppBeanFinish.size() + ")");
				} else {
					holder.iv_appIcon.setVisibility(View.GONE);
					holder.tv_appName.setVisibility(View.GONE);
					holder.tv_timeDuration.setVisibility(View.GONE);
					holder.pgb_appDownload.setVisibility(View.GONE);
					holder.iv_appDownload.setVisibility(View.GONE);
					holder.tv_appDownloading.setVisibility(View.GONE);
					holder.tv_downloading.setVisibility(View.GONE);
				}
			} else if (position > (listAppBeanUnFinish.size() + 1)) {
				// 已完成的条目
				if (listAppBeanFinish.size() > 0) {
					// 已经完成的文件里
					AppListBean bean = listAppBeanFinish.get(position
							- listAppBeanUnFinish.size() - 2);

					holder.tv_timeDuration.setText("版本：" + bean.getAppVersion());
					holder.pgb_appDownload.setProgress(100);
					holder.tv_appName.setText(bean.getAppName());

					String pkgName = bean.getPackagename();
					if (installPkgSet.contains(pkgName)) {
						holder.tv_appDownloading.setText(R.string.open);
					} else {
						holder.tv_appDownloading.setText("安装");
					}
					// onTouch only changes colours and returns false, so the tap still reaches
					// onClick.
					holder.tv_appDownloading.setOnTouchListener(Frg_Mgr_download.this);
					holder.tv_downloading.setVisibility(View.GONE);
					holder.iv_appDownload.setVisibility(View.GONE);
					holder.pgb_appDownload.setVisibility(View.VISIBLE);
					holder.tv_appDownloading.setTextColor(getResources()
							.getColor(R.color.text_blue));
					holder.tv_appDownloading
							.setBackgroundResource(R.drawable.download_install);

					holder.pgb_appDownload.setVisibility(View.GONE);
					holder.tv_appDownloading.setVisibility(View.VISIBLE);
					holder.tv_appName.setVisibility(View.VISIBLE);
					holder.tv_timeDuration.setVisibility(View.VISIBLE);
					holder.iv_appIcon.setVisibility(View.VISIBLE);
					holder.iv_appIcon.setTag(bean.getAppId());
					holder.iv_appDownload.setTag(bean.getAppId());
					holder.pgb_appDownload.setTag(bean.getAppId());
					holder.tv_appDownloading.setTag(bean.getAppId());
					holder.tv_timeDuration.setTag(bean.getAppId());
					// Marks the button as finished so that onTouch uses the install-style pressed
					// look.
					holder.tv_appDownloading.setTag(R.id.tag_flag, "finished");

					// 加载应用图标
					setItemIcon(holder, bean.getAppIcon());
					// Records package-to-id so that later package broadcasts can find this row.
					mapPkgNameAppId.put(bean.getPackagename(), bean.getAppId());
					mapIdVHolder.put(bean.getAppId(), holder);
				}
			}
			return convertView;
		}

		/**
		 * Turns the row into a header: the app parts are hidden and only tv_downloading shows,
		 * with the given title.
		 */
		private void setItemTitle(ViewHolder holder, String title) {

			// 应用图标
			holder.iv_appIcon.setVisibility(View.GONE);
			// 应用名称
			holder.tv_appName.setVisibility(View.GONE);
			holder.tv_timeDuration.setVisibility(View.GONE);
			// 下载进度
			holder.pgb_appDownload.setVisibility(View.GONE);
			// 下载和安装图标
			holder.iv_appDownload.setVisibility(View.GONE);

			holder.tv_appDownloading.setVisibility(View.GONE);
			holder.tv_downloading.setText(title);
			holder.tv_downloading.setVisibility(View.VISIBLE);
		}
	}

	// 加载应用图标
	private void setItemIcon(ViewHolder holder, String path) {
		// Reapplies the loader's defaults on every call: no animation, 100x100 maximum size, both
		// caches on, and the default app image while loading and on failure. display then fills
		// the ImageView.
		bitmapUtils.configDefaultImageLoadAnimation(null);
		bitmapUtils.configDefaultBitmapMaxSize(100, 100);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(
				R.drawable.bg_app_default));
		bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(
				R.drawable.bg_app_default));
		bitmapUtils.display(holder.iv_appIcon, path);
	}

	// 安装操作
	private void installAPK(String filePath) {
		// Opens the file by ACTION_VIEW with the APK MIME type; NEW_TASK is added so the intent
		// can start a new task.
		Uri fileUri = Uri.fromFile(new File(filePath));
		Intent installFile = new Intent(Intent.ACTION_VIEW);
		installFile.setDataAndType(fileUri,
				"application/vnd.android.package-archive");
		installFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(installFile);
	}

	private View popupWindowView;
	private PopupWindow popupWindow;
	/**
	 * Set by the item-click listener and read by the popup's detail and delete actions.
	 */
	private String currentAppId;
	private String currentAppName;
	private UiDownloadHandler uiDownloadHandler;
	private SqlService sqlService;

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		if (AmSuiteLog.DEBUG) {
			AmSuiteLog.Leeyl("Frg_Mgr_download 你点击的是" + v.getTag());
		}
		// Only a row's action button carries an app id tag; the popup actions use currentAppId
		// instead.
		final String appId = (String) v.getTag();
		int vId = v.getId();
		if (vId == R.id.tv_appDownloading) {
			final TextView tv_appDownloading = (TextView) v;
			// Compares the visible label, so only unfinished rows, whose button reads "取消", are
			// cancelled; the finished rows' open or "安装" labels do nothing here.
			if (tv_appDownloading.getText().equals("取消")) {

				if (appId != null) {
					if (AmSuiteLog.DEBUG) {
						AmSuiteLog.Leeyl("Frg_Mgr_download cancelBtn v.getTag(): "
								+ v.getTag() + ",,,ID:"
								+ sqlService.getSqlId(appId) + ",,,status:"
								+ sqlService.getDownloadStatus(appId)
										+ ",,,appName：" + v.getTag(R.id.tag_appname));
					}
					// Asks the engine to stop the task; the SQL row is deleted afterwards, and the
					// refresh below then reloads the list without it.
					dengine.addCancelToCollect(appId, (String) v.getTag(R.id.tag_appname));
				}
				// 取消未完成时删除sql表中该行的数据
				sqlService.delete(appId);
				// 刷新listview
				listViewRefresh(this);
				if (addaction == null) {
					// AddUserAction is created on first use and reused for later clicks.
					addaction = new AddUserAction(mContext);
				}
				addaction.addUserAction(2,
						mContext.getString(R.string.click_cancle), "");
			}
		} else if (vId == R.id.tv_detail_video) {
			if (addaction == null) {
				addaction = new AddUserAction(mContext);
			}
			addaction.addUserAction(2,
					mContext.getString(R.string.click_detail), "");
			// Does nothing until an item click has set an id; the selection is cleared after
			// launching so the same id is not used again.
			if (!TextUtils.isEmpty(currentAppId)) {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				intent.putExtra("appid", currentAppId);
				intent.putExtra("test", "test");
				getActivity().startActivity(intent);
				currentAppId = "";
				currentAppName = "";
				popupWindow.dismiss();
			}
		} else if (vId == R.id.tv_del_video) {
			if (addaction == null) {
				addaction = new AddUserAction(mContext);
			}
			addaction.addUserAction(2,
					mContext.getString(R.string.click_delete), "");
			//如果本地文件存在，删除本地文件
			if (!TextUtils.isEmpty(currentAppId)) {
				// The file path comes from the SQL row, so it must be read before the row is
				// deleted below.
				File file = new File(sqlService.getFilePath(currentAppId));
				if (file.exists()) {
					file.getAbsoluteFile().delete();
					
					//发送广播通知刷新下载数量
					ComonApplication.getInstance().setRefresh(true);
					// The fragment's own DownloadcountReceiver also receives this broadcast and
					// refreshes when finished records exist.
					Intent intent = new Intent();
					intent.putExtra("isRefresh", true);
					String pkgName = sqlService.getAppPackageName(currentAppId);
					// Strips the URI prefix, so "package:com.example.app" becomes
					// "com.example.app".
					if (pkgName.contains("package:")) {
						pkgName = pkgName.substring("package:".length());
					}
					intent.putExtra("pkgName", pkgName);
					intent.setAction("com.solsalix.amsuite.action.download.count");
					getActivity().sendBroadcast(intent);
				}
				
				// 状态为1或2时，通知下载引擎取消任务
				if (sqlService.getDownloadStatus(currentAppId) == 2
						|| sqlService.getDownloadStatus(currentAppId) == 1) {
					dengine.addCancelToCollect(currentAppId, currentAppName);
				}
				// 已完成或等待中时删除通知
				if (sqlService.getDownloadStatus(currentAppId) == 3
						|| sqlService.getDownloadStatus(currentAppId) == 4) {
					if (AmSuiteLog.DEBUG) {
						AmSuiteLog.Leeyl("Frg_mgr_download--SqlID:"
								+ sqlService.getSqlId(currentAppId) + ",,,status:"
								+ sqlService.getDownloadStatus(currentAppId));
					}
					dengine.deleteNotify(sqlService.getSqlId(currentAppId),
							sqlService.getDownloadStatus(currentAppId));
				}

			}
			// Deletes the row and refreshes even when no item was selected, then closes the popup.
			sqlService.delete(currentAppId);
			listViewRefresh(this);
			popupWindow.dismiss();
			CommonToast.makeText_2(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * DownloadCallback回调
	 */
	@Override
	public void downloadBegin(String appid) {
	}

	@Override
	public void downloadEnd(String appid, String path) {
		// Reloading from SQL moves the completed app from the unfinished group to the finished
		// group.
		listViewRefresh(this);
		dengine.getDownloadCount();
	}

	/**
	 * Changes only the text, never the progress bar. The tag check skips a holder that has since
	 * been reused for another app.
	 */
	@Override
	public void downloading(String appid, int pasent) {
		// 不在滚动时更新对应条目的进度
		if (mapIdVHolder != null) {
			if (mapIdVHolder.get(appid) != null) {
				if (!isScrolling) {
					if (mapIdVHolder.get(appid).tv_timeDuration.getTag().equals(appid)) {
						mapIdVHolder.get(appid).tv_timeDuration.setText("下载中:"
								+ pasent + "%");
					}
				}
			}
		}
	}

	@Override
	public void downloadError(String appid) {
		// Deletes the SQL row but keeps the visible row, now showing the failure text, until the
		// next refresh rebuilds the list.
		sqlService.delete(appid);
		if (mapIdVHolder.get(appid) != null) {
			mapIdVHolder.get(appid).tv_timeDuration.setText("下载失败");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared here and set true again in initClass.
		isFrgAttach = false;
	}

	@Override
	public void downloadCanceled(String appid) {
		// Removes the SQL row and refreshes so the cancelled row disappears.
		sqlService.delete(appid);
		listViewRefresh(this);
	}

	@Override
	public void downloadAllOver() {
	}

	// 后台读取下载数据后通知UI
	class UiTask implements Runnable {
		/**
		 * Runs on the worker thread. The handler was created on the main thread in onCreateView,
		 * so message 0 is handled there, where binding views is allowed.
		 */
		@Override
		public void run() {
			Message msg = (Message) uiDownloadHandler.obtainMessage();
			getListAppListBeanFromSql();
			msg.what = 0;
			uiDownloadHandler.sendMessage(msg);
		}
	}

	/*---------------------------判断包的安装状态-------------------------------*/
	private boolean isFrgAttach;

	public class DownloadPackageReceiver extends BroadcastReceiver {
		/**
		 * Holds the fragment weakly, so the registered receiver does not keep it alive.
		 */
		private WeakReference<Fragment> ref;
		public DownloadPackageReceiver(Fragment frg) {
			ref = new WeakReference<Fragment>(frg);
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Frg_Mgr_download frg = (Frg_Mgr_download) ref.get();
			if (frg != null) {
				String appId;
				// The data string has the form "package:name"; the prefix is removed before the
				// lookup. appId is null for packages whose finished row was never bound.
				String packageName = intent.getDataString();
				Map<String, String> mapPkgNameAppId = frg.mapPkgNameAppId;

				if (packageName.contains("package:")) {
					packageName = packageName.substring("package:".length());
				}
				appId = mapPkgNameAppId.get(packageName);

				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					if (frg.mapIdVHolder != null) {
						if (frg.mapIdVHolder.get(appId) != null) {
							// Changes the label at once, then removes the app's download
							// notification using its SQL id and status.
							frg.mapIdVHolder.get(appId).tv_appDownloading.setText("打开");
							if (AmSuiteLog.DEBUG) {
								AmSuiteLog.Leeyl("===DownloadPackageReceiver===added");
							}
						}
					}
					// 安装成功后删除通知
					dengine.deleteNotify(sqlService.getSqlId(appId), sqlService.getDownloadStatus(appId));
				}
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
					if (frg.mapIdVHolder != null) {
						if (frg.mapIdVHolder.get(appId) != null) {
							frg.mapIdVHolder.get(appId).tv_appDownloading.setText("安装");
							if (AmSuiteLog.DEBUG) {
								AmSuiteLog.Leeyl("===DownloadPackageReceiver===remove");
							}
						}
					}
				}
				// Refreshes only when finished records exist, since install state only changes
				// finished rows.
				if (frg.listAppBeanFinish.size() > 0) {
					frg.listViewRefresh(frg);
				}
			}
		}
	}
 	/**
 	 * Static and holding a weak reference, so queued messages do not keep the fragment alive.
 	 */
 	static class UiDownloadHandler extends Handler {
 		private final WeakReference<Frg_Mgr_download> ref;
 		public UiDownloadHandler(Frg_Mgr_download frg){
 			ref = new WeakReference<Frg_Mgr_download>(frg);
 		}
		@Override
		public void handleMessage(Message msg) {
			final Frg_Mgr_download frg = (Frg_Mgr_download) ref.get();
			if (frg != null) {
				switch (msg.what) {
				// Message 0 follows the first load: it hides the wait panel, then either binds the
				// adapter and scroll listener or shows the empty background.
				case 0:
					frg.rl_download_wait.setVisibility(View.GONE);
					if (frg.listAppListBean.size() > 0) {
						frg.adapter.setListAppBeanFinish(frg.listAppBeanFinish);
						frg.adapter
								.setListAppBeanUnFinish(frg.listAppBeanUnFinish);
						frg.listView.setVisibility(View.VISIBLE);
						frg.listView.setAdapter(frg.adapter); // 将adapter与ListView绑定
						frg.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

							@Override
							public void onScrollStateChanged(AbsListView view, int scrollState) {
                               // When scrolling stops, saves the first visible position and its
                               // top offset for listViewRefresh to restore. Example: position 5
                               // with top -30 is restored to exactly that place.
                               if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                                   frg.isScrolling = false;
                                   frg.scrollPos = frg.listView.getFirstVisiblePosition();
                                   View v = frg.listView.getChildAt(0);
                                   frg.scrollTop = (v == null) ? 0 : v.getTop();
                                   
                               } else {
                                   frg.isScrolling = true;
                               }
								
							}
							
							@Override
							public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
									int totalItemCount) {
								
							}
						});
												
					} else {
						frg.rl_bg.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
	/**
	 * Both start at 0, so a refresh before any scroll shows the top of the list.
	 */
	int scrollPos;
	int scrollTop;

	/*-------------------------判断是否是触摸-----------------------------*/
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Chooses the pressed look from the button's flag tag: white text on a pressed background
		// on down, the normal look on up or cancel.
		TextView tv = (TextView) v;
		if (tv.getTag(R.id.tag_flag).equals("finished")) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.download_install_press);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				tv.setTextColor(getResources().getColor(R.color.text_blue));
				tv.setBackgroundResource(R.drawable.download_install);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				tv.setTextColor(getResources().getColor(R.color.text_blue));
				tv.setBackgroundResource(R.drawable.download_install);
			}

		} else if (tv.getTag(R.id.tag_flag).equals("unfinished")) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tv.setTextColor(getResources().getColor(R.color.white));
				tv.setBackgroundResource(R.drawable.download_cancel_press);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
				tv.setTextColor(getResources().getColor(R.color.red));
				tv.setBackgroundResource(R.drawable.download_cancel);
			}
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				tv.setTextColor(getResources().getColor(R.color.red));
				tv.setBackgroundResource(R.drawable.download_cancel);
			}
		}
		// Returning false leaves the event unconsumed, so normal click handling still runs.
		return false;
	}

	/*-------------------------刷新listview-------------------------*/
	private void listViewRefresh(Frg_Mgr_download frg) {
		// Must run on the main thread, since it touches views; it reloads from SQL synchronously.
		frg.listAppBeanUnFinish = frg.listAppBeanUnFinish == null ? new ArrayList<AppListBean>()
				: frg.listAppBeanUnFinish;
		frg.listAppBeanFinish = frg.listAppBeanFinish == null ? new ArrayList<AppListBean>()
				: frg.listAppBeanFinish;
		getListAppListBeanFromSql();
		if (listIsEmpty()) {
			listView.setVisibility(View.GONE);
			rl_bg.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			rl_bg.setVisibility(View.GONE);
			// The adapter may still be unbound if the first load found no records.
			if (frg.listView.getAdapter() == null) {
				frg.listView.setAdapter(frg.adapter);
			}
			frg.adapter.setListAppBeanFinish(frg.listAppBeanFinish);
			frg.adapter.setListAppBeanUnFinish(frg.listAppBeanUnFinish);
			// Takes a fresh installed-package snapshot so that open and install labels stay
			// current, then restores the saved scroll position.
			frg.adapter.installPkgSet =  LocalAppUtil.getLocalAppsPkg(mContext);
			frg.adapter.notifyDataSetChanged();
			frg.listView.setSelectionFromTop(frg.scrollPos,
					frg.scrollTop);			
		}
	}

	/*---------------------------下载数量变化时刷新---------------------------*/
	public class DownloadcountReceiver extends BroadcastReceiver {
		
		/**
		 * Weak reference to the fragment whose list this receiver refreshes.
		 */
		private WeakReference<Frg_Mgr_download> ref;

		public DownloadcountReceiver() {
			super();
			
		}

		public DownloadcountReceiver(Frg_Mgr_download frg) {
			super();
			ref = new WeakReference<Frg_Mgr_download>(frg);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			Frg_Mgr_download frg = ref.get();
			if (frg != null) {
				// Refreshes only when finished records exist.
				if (frg.listAppBeanFinish.size() > 0) {
					Frg_Mgr_download.this.listViewRefresh(frg);
				}
			}
		}
	}

	class MyListItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Header rows have this button hidden, so clicks on them are ignored.
			TextView tv = (TextView) view.findViewById(R.id.tv_appDownloading);
			if (tv.getVisibility() != View.GONE) {
				currentAppId = (String) tv.getTag();
				currentAppName = (String) tv.getTag(R.id.tag_appname);
				// A row whose top is at most twice its height shows the popup below it; otherwise
				// the popup goes above it. Example: height 100 and top 150 give below, while top
				// 500 gives a y offset of -215.
				if (view.getTop() <= view.getHeight() * 2) {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_up);
					popupWindow.setContentView(popupWindowView);
					popupWindow.setAnimationStyle(R.style.Animation_PopList);
					popupWindow.showAsDropDown(view, 20, 0);
				} else {
					popupWindowView.setBackgroundResource(R.drawable.apppopwin_slider_background_down);
					popupWindow.setContentView(popupWindowView);
					popupWindow.setAnimationStyle(R.style.Animation_PopList_reverse);
					popupWindow.showAsDropDown(view, 20, -view.getHeight() * 2
							- 15);
				}
			}
		}
	}

}
