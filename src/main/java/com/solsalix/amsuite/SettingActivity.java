/*
 * Builds the settings screen: a list of switches and actions read from a string array, with a
 * header above it and an exit button below it. Tapping a switch row flips a value in
 * ConfigPreferences. Tapping the version row either opens the update dialog from the stored record
 * or starts a server check on a plain thread. The thread reports back through VerHandler with
 * messages delayed three seconds. A new result is saved through CupdateData and kept in the shared
 * bean and flag fields, which the adapter, the dialog and the click handlers all read.
 * DownloadSuiteReceiver adds the downloaded file's channel and path to that bean, and onDestroy
 * unregisters the receiver and clears pending handler messages.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.bgo.DownloadSuiteService;
import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.data.CupdateData;
import com.solsalix.amsuite.net.CheckVersionRequest;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.NetUtils;
import com.solsalix.amsuite.util.SettingUtil;
import com.solsalix.amsuite.util.SizeFitUtil;
import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.amsuite.widget.CommonVersionDlg;

import java.io.File;
import java.util.ArrayList;

/**
 * 各种设置界面
 */
public class SettingActivity extends BaseActivity{

	private LayoutInflater inflater;// 加载布局
	private LinearLayout headView;// 列表头部
	private LinearLayout footerView;// 列表底部
	private ListView listview;
	/**
	 * Created in mToCheckVersion on the main thread before any check thread starts, so it delivers
	 * on the main looper; the worker thread reports only through it.
	 */
	private VerHandler mhandler;
	/**
	 * Latest known update record: read from the database in init, replaced by a fresh check result
	 * in VerHandler, and given channel and path by DownloadSuiteReceiver.
	 */
	private AppVersionBean bean;
	private FrameDialog dialog;
	/**
	 * True when bean names a version other than the installed one and has a download URL; it
	 * decides whether a tap on the version row opens the dialog at once or asks the server, and
	 * whether that row shows the new-version badge.
	 */
	private boolean flag = false;
	/**
	 * Info text of the clicked version row, kept so VerHandler can update it after the check.
	 */
	private TextView textview;
	private DownloadSuiteReceiver mDReceiver;
	private AddUserAction addaction;
	/**
	 * Set in onDestroy so VerHandler ignores any message once the activity is gone.
	 */
	private boolean destroyed = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mgr_setting);
		// initView must run first: init sets the adapter and click listener on the list, and the
		// header and footer are attached before that.
		initView();
		init();
		if(addaction == null){
			addaction = new AddUserAction(this);
		}
		// Records the visit as action code 2 with an empty detail.
		addaction.addUserAction(2
        					, this.getResources().getString(R.string.enter_settingactivity)
        					, ""); 
		
		//注册广播接受下载，以便更新数据库并持久化保持
		mDReceiver = new DownloadSuiteReceiver();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.solsalix.amsuite.action.download.suite.ok");
		// Only senders holding the named permission can deliver this broadcast; the registration
		// here is paired with the unregister in onDestroy.
		this.registerReceiver(mDReceiver, iFilter, "com.solsalix.icp.permission.DOWNLOAD_SUITE", null);
	}
	
	/**
	 * @Title: initView
	 * @Description: 控件初始化
	 */
	private void initView(){
		listview = (ListView) findViewById(R.id.setting);// 设置页面的列表
		inflater = LayoutInflater.from(this.getApplicationContext());
		headView = (LinearLayout) inflater.inflate(R.layout.layout_list_header, null);// 显示信息
		footerView = (LinearLayout) inflater.inflate(R.layout.layout_list_footer, null);// 退出按钮视图
		// 设置列表头部和底部
		listview.addHeaderView(headView);
		listview.addFooterView(footerView);
	}
	
	@Override
	protected void onDestroy() {
		this.unregisterReceiver(this.mDReceiver);
		destroyed = true;
		if (mhandler != null) {
			// Drops the delayed result messages the check thread posted, so none of them reaches a
			// destroyed screen.
			mhandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	private void init() {
		setActivityTitle(R.string.action_settings);
		
		registerBackBtn();//注册返回按钮
		CupdateData data = new CupdateData();
		// Reads the single stored update record; VerRunnable clears the table before adding its
		// own record.
		bean = data.getUpdateRecord(getApplicationContext()); // 取一条数据
		if (bean != null) {
			String url = bean.getUrl();
			String newversion = bean.getVersion();
			// Example: a stored version 2.1 against an installed 2.0 with a non-empty URL sets
			// flag true; an equal version, an empty URL or a null version gives false, and a null
			// bean leaves the initial false.
			if (newversion != null) {
				if (newversion.equals(SettingUtil.getVersion(this))) {//当前版本同数据库保存的最新版本对比
					flag = false;
				} else { // 有新版本信息
					if (url != null && url.length() > 0) {// 判断下载地址
						flag = true;
					} else {
						flag = false;
					}
				}
			} else {
				flag = false;
			}
		}
		// The adapter indexes this list directly, so its positions do not count the header.
		ArrayList<String> mlist = new ArrayList<String>();
		String[] array1 = this.getResources().getStringArray(R.array.setting_array);
		for (int i = 0; i < array1.length; i++) {
			mlist.add(array1[i]);
		}
		MyListAdapter adapter = new MyListAdapter(this.getApplicationContext(), mlist);
		listview.setAdapter(adapter);
		//设置listview的事件，位置包含列表头部
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Click 1 is adapter row 0 because the header is position 0; click 4 is
						// the disabled separator row and gets no case.
						switch (position) {
							case 1: // 最后浏览记录
								mToLastOpen(view);
								break;
							case 2: // 仅在WiFi网络情况下 下载
								mToWiFi(view);
								break;
							case 3: // 无图模式
								mToNoImage(view);
								break;
							case 5: // 版本更新
								mToCheckVersion(view);
								break;
							case 6: // 意见反馈
								mToFeeBack();
								break;
							case 7: // 关于
								mToAbout();
								break;
						}
					}
				});
		Button btn = (Button) footerView.findViewById(R.id.all_exit);
		// 点击退出按钮
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mToExitApp();
			}
		});
	}
	/**
	 * @Title: mToLastOpen 
	 * @Description: 最后的浏览记录，onClick事件处理
	 * @param view
	 */
	private void mToLastOpen(View view){
		// The row's right-hand icon mirrors the preference, so both are changed in the same step.
		ImageView imageview1 = (ImageView) view.findViewById(R.id.setting_icon_right);
		// 当前可用
		if (ConfigPreferences.getInstance(getApplicationContext()).isLastOpen()) {
			imageview1.setImageResource(R.drawable.off);
			ConfigPreferences.getInstance(getApplicationContext()).setLastOpen(false);
			if(addaction == null){
				addaction = new AddUserAction(this);
			}
			// Logs the change as action code 3 with the option name and its new state.
			addaction.addUserAction(3
            					, getResources().getString(R.string.last_open)
            					, getResources().getString(R.string.close));
		} else {
			imageview1.setImageResource(R.drawable.on);
			ConfigPreferences.getInstance(getApplicationContext()).setLastOpen(true);
			if(addaction == null){
				addaction = new AddUserAction(this);
			}
			addaction.addUserAction(3
            					, getResources().getString(R.string.last_open)
            					, getResources().getString(R.string.open));
		}
	}

	/**
	 * @Title: mToWiFi 
	 * @Description: WiFi情况下加载 onClick事件处理
	 */
	private void mToWiFi(View view){
		ImageView imageview1 = (ImageView) view.findViewById(R.id.setting_icon_right);
		// 当前可用
		if (ConfigPreferences.getInstance(getApplicationContext()).isWiFiLoad()) {
			imageview1.setImageResource(R.drawable.off);
			ConfigPreferences.getInstance(getApplicationContext()).setWiFiLoad(false);
		} else {
			imageview1.setImageResource(R.drawable.on);
			ConfigPreferences.getInstance(getApplicationContext()).setWiFiLoad(true);
		}
	}
	
	/**
	 * @Title:mToNoImage 
	 * @Description: 无图模式 onClick事件处理
	 */
	private void mToNoImage(View view){
		ImageView imageview1 = (ImageView) view.findViewById(R.id.setting_icon_right);
		// 当前可用
		if (ConfigPreferences.getInstance(getApplicationContext()).isNoImage()) {
			imageview1.setImageResource(R.drawable.off);
			ConfigPreferences.getInstance(getApplicationContext()).setNoImage(false);
		} else {
			imageview1.setImageResource(R.drawable.on);
			ConfigPreferences.getInstance(getApplicationContext()).setNoImage(true);
		}
	}
	
	/**
	 * @Title: mToCheckVersion 
	 * @Description: 版本更新
	 * @param view
	 */
	private void mToCheckVersion(View view){
		// A newer version with a URL is already known, so the dialog opens from the stored bean
		// without contacting the server.
		if (flag) {
			version(bean.getId(), 
					bean.getVersion(), 
					bean.getUrl(), 
					bean.getDescr(), 
					bean.getPath(), 
					bean.getChannel());
		} else {
			textview = (TextView) view.findViewById(R.id.setting_title_item);
			// The handler must exist before the thread starts, because the thread posts its result
			// through mhandler.
			if (mhandler == null) {
				mhandler = new VerHandler();
			}
			// The waiting dialog stays up until VerHandler runs, at least three seconds later,
			// since every result is posted with that delay.
			showdialog();// 显示检查版本对话框
			CheckVersionRequest check = new CheckVersionRequest(getApplicationContext());
			VerRunnable runnable = new VerRunnable(check);
			Thread thread = new Thread(runnable);
			thread.start();
		}
	}
	
	/**
	 * @Title: mToFeeBack
	 * @Description: 意见反馈
	 */
	private void mToFeeBack(){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), FeedBackActivity.class);
		startActivity(intent);
	}
	
	/**
	 * @Title: mToAbout
	 * @Description: 点击关于所跳转页面
	 */
	private void mToAbout(){
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), AboutActivity.class);
		startActivity(intent);
	}
	
	/**
	 * @Title: version
	 * @Description: 更新对话框
	 * @param id
	 * @param version
	 * @param loadurl
	 * @param descr
	 * @param path
	 * @param channel
	 */
	private void version(final long id, final String version, final String loadurl, final String descr, final String path, final String channel) {
		// The button set with setOkButton is labelled cancel and only dismisses; the other button
		// either installs a downloaded package or starts the download.
		CommonVersionDlg dlg = new CommonVersionDlg(this);  
        dlg.setTitle(R.string.check_newversion);
        dlg.setMessage(descr);
        dlg.setOkButton(R.string.cancel, new CommonVersionDlg.OnCommVerBtnClickListener() {
			@Override
			public void onClick(CommonVersionDlg dlg) {
				dlg.dismiss();
			}
		});
        
        // Decided from the bean field, not from the arguments: install is offered only when a file
        // on disk matches this app's channel and the offered version.
        if(null != this.bean && isAppExistAndHighVersion(this.bean, this.bean.getVersion())){
        	dlg.setCancelButton(R.string.install, new  CommonVersionDlg.OnCommVerBtnClickListener() {
				@Override
				public void onClick(CommonVersionDlg dlg) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// Hands the downloaded package file to the system installer through its file
					// URI.
					intent.setDataAndType(Uri.parse("file://" + path),
							"application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
        }else{
        	dlg.setCancelButton(R.string.confirm_download, new CommonVersionDlg.OnCommVerBtnClickListener() {
    			@Override
    			public void onClick(CommonVersionDlg dlg) {
    				// If the download service is already running, the tap only closes the dialog,
    				// so no second download is started.
    				boolean isServiceRunning = SettingUtil.isServiceRunning(SettingActivity.this, "com.solsalix.amsuite.bgo.DownloadSuiteService");
    				if(!isServiceRunning){
    					if(!NetUtils.getNewInstance(getApplicationContext()).isConnect()) {
    						showToast(R.string.no_net);
    						dlg.dismiss();
    					} else {
    						// The service gets the download URL and the row id of the stored
    						// update record.
    						Intent intent = new Intent(SettingActivity.this,DownloadSuiteService.class);
    						intent.putExtra("durl", loadurl);
    						intent.putExtra("id",id);
    						startService(intent);
    						dlg.dismiss();
    					}
    				}else{
    					dlg.dismiss();
    				}
    			}
    		});
        }
        dlg.show();  
	}

	/**
	 * @Title: mToExitApp
	 * @Description: 关闭应用
	 */
	private void mToExitApp() {
		// the host application is IcpApplication: its exit broadcast closes the app
		sendBroadcast(new Intent("com.solsalix.icp.exit"));
	}

	// 设置适配器
	private class MyListAdapter extends BaseAdapter {
		private ArrayList<String> mlist;
		private Context mcontext;

		public MyListAdapter(Context context, ArrayList<String> list) {
			mcontext = context;
			mlist = list;
		}

		@Override
		public boolean isEnabled(int position) {
			// Returning false blocks clicks on row 3 and also makes getView draw it as a bare
			// separator.
			if(position == 3){
				return false;
			}else{
				return true;
			} 
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolderGV vh;
			// A recycled row may have been the separator, so each branch below sets visibility and
			// background again instead of relying on the inflated defaults.
			if (convertView == null) {
				convertView = LayoutInflater.from(mcontext).inflate(R.layout.setting_list, null);
				vh = new ViewHolderGV();

				vh.tv_optionName = (TextView) convertView.findViewById(R.id.setting_title);
				vh.iv_optionIconRight = (ImageView) convertView.findViewById(R.id.setting_icon_right);
				vh.tv_optionInfo = (TextView) convertView.findViewById(R.id.setting_title_item);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolderGV) convertView.getTag();
			}
			// 设置
			if (isEnabled(position)) { // 其他列表项
				vh.tv_optionInfo.setVisibility(View.VISIBLE);
				vh.tv_optionName.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.drawable.list_selector);
				convertView.setMinimumHeight(SizeFitUtil.dip2px(mcontext, 50));
				if (position == 0) { // 最后浏览记录
					if (ConfigPreferences.getInstance(mcontext).isLastOpen()) {
						vh.iv_optionIconRight.setImageResource(R.drawable.on);
					} else {
						vh.iv_optionIconRight.setImageResource(R.drawable.off);
					}
				} else if (position == 1) { // 仅在WiFi网络情况下 下载
					if (ConfigPreferences.getInstance(mcontext).isWiFiLoad()) {
						vh.iv_optionIconRight.setImageResource(R.drawable.on);
					} else {
						vh.iv_optionIconRight.setImageResource(R.drawable.off);
					}
				} else if (position == 2) { // 无图模式
					if (ConfigPreferences.getInstance(mcontext).isNoImage()) {
						vh.iv_optionIconRight.setImageResource(R.drawable.on);
					} else {
						vh.iv_optionIconRight.setImageResource(R.drawable.off);
					}
				} else if (position == 4) { // 版本更新
					// The new-version text and badge appear only while flag is true; flag is read
					// each time the row is drawn.
					if (flag == true) {
						vh.tv_optionInfo.setText(mcontext.getString(R.string.check_newversion));
						Drawable mdrawable = getResources().getDrawable(R.drawable.newversion);
						vh.tv_optionInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, mdrawable, null);
						vh.tv_optionInfo.setVisibility(View.VISIBLE);
					}
				}
				// Shows the right icon on the three switch rows and the last two rows; with seven
				// entries, for example, that is rows 0, 1, 2, 5 and 6, and row 4 hides it.
				if (position == mlist.size() - 2 || position == 0 || position == 1 || position == 2 || position == mlist.size() - 1) {
					vh.iv_optionIconRight.setVisibility(View.VISIBLE);
				} else {
					vh.iv_optionIconRight.setVisibility(View.GONE);
				}
			} else {	      // 分隔项
				// The separator hides all content and keeps only the panel background colour.
				vh.iv_optionIconRight.setVisibility(View.GONE);
				vh.tv_optionName.setVisibility(View.GONE);
				vh.tv_optionInfo.setVisibility(View.GONE);
				convertView.setBackgroundColor(getResources().getColor(R.color.panel_bg));
			}
			// The name is set on every row, including the separator, where it stays hidden.
			vh.tv_optionName.setText(mlist.get(position));
			return convertView;
		}
	}

	/**
	 * Handles check results on the main thread: code 0 carries a new AppVersionBean already saved
	 * with its row id, code 1 means there is no update to offer, and code 2 means the request
	 * returned nothing.
	 */
	class VerHandler extends Handler {
		public void handleMessage(Message msg) {
			// Stops here after onDestroy, so no dialog or view of a finished activity is touched.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
				case 0:
					AppVersionBean bean = (AppVersionBean) msg.obj;
					// Replacing the shared bean and setting flag make the next tap open the dialog
					// directly and let DownloadSuiteReceiver fill in this bean.
					SettingActivity.this.bean = bean;
					flag = true;// 当有新的版本
					// Channel is passed as null; the install check in version reads the channel of
					// the bean field instead.
					version(bean.getId(), 
							bean.getVersion(), 
							bean.getUrl(), 
							bean.getDescr(), 
							bean.getPath(), 
							null);
					String info = getResources().getString(R.string.oldversion);
					
					textview.setText(info);
					textview.setVisibility(View.VISIBLE);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					break;
				case 1: // 已是最新版本
					showToast(R.string.already_new_version);
					textview.setText(R.string.oldversion);
					textview.setVisibility(View.VISIBLE);
					break;
				case 2: // 服务器连接异常
					showToast(R.string.server_error);
					break;
				default:
					super.handleMessage(msg);
					break;
			}
			// Closes the waiting dialog for every code, including 1 and 2, which do not close it
			// themselves.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}
	}

	/**
	 * Runs the blocking request off the main thread and turns its result into one handler message,
	 * always delayed by 3000 ms.
	 */
	class VerRunnable implements Runnable {
		private CheckVersionRequest checkversion;

		public VerRunnable(CheckVersionRequest checkversion) {
			this.checkversion = checkversion;
		}

		@Override
		public void run() {
			// A null result is reported as a server error, code 2.
			AppVersionBean bean = checkversion.toVersionCheck();
			if (bean != null) {
				String url = bean.getUrl();
				String newversion = bean.getVersion();
				// Same test as in init: an equal version, an empty URL or a null version all
				// report code 1.
				if (newversion != null) {
					if (newversion.equals(SettingUtil.getVersion(SettingActivity.this))) {
						Message msg = new Message();
						msg.what = 1;
						mhandler.sendMessageDelayed(msg, 3000);
					} else { // 有新版本信息
						if (url != null && url.length() > 0) {// 判断下载地址
							CupdateData data = new CupdateData();
							// Clearing before adding leaves this result as the record that init
							// reads later; the returned row id goes on the bean for the download
							// service.
							data.clearAllData(getApplicationContext());
							long id = data.addRecord(SettingActivity.this, bean);
							Message msg = new Message();
							bean.setId(id);
							msg.obj = bean;
							msg.what = 0;
							mhandler.sendMessageDelayed(msg, 3000);
						} else {
							Message msg = new Message();
							msg.what = 1;
							mhandler.sendMessageDelayed(msg, 3000);
						}
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					mhandler.sendMessageDelayed(msg, 3000);
				}
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Message msg = new Message();
				msg.what = 2;
				mhandler.sendMessageDelayed(msg, 3000);
			}
		}
	}

	/**
	 * @Title: showdialog 
	 * @Description: 展示对话框
	 * @return: void    
	 */
	public void showdialog(){
		if(dialog == null){
			dialog = new FrameDialog(this);
			dialog.setWaiting(false, R.string.version_checknow);
		}
		dialog.show();
	}
	
	/**
	 * 显示Toast
	 * 
	 * @Title: showToast 
	 * @param message
	 */
	public void showToast(int message){
		 CommonToast.makeText_3(this, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 判断应用的一个版本是否存在
	 * 
	 * @Title: isAppExistAndHighVersion 
	 * @param verbean 当前应用版本实例
	 * @param newVer 服务器返回的应用版本
	 * @return boolean true存在 false其他
	 */
	private boolean isAppExistAndHighVersion(AppVersionBean verbean, String newVer){
		// Example: a matching non-empty channel, an existing file whose package version reads 2.1,
		// and newVer 2.1 give true; any empty value or mismatch along the way gives false.
		boolean result = false;
		if(null != verbean){
			String uChannel = verbean.getChannel();
			if(null != uChannel && uChannel.length() > 0 
					&& uChannel.equals(SettingUtil.getChannel(this))){
				String path = verbean.getPath();
				if(null != path && path.length() > 0){
					File f = new File(path);
					if(f.exists()){
						// Both sides are trimmed before the compare, so surrounding spaces do not
						// block a match.
						String versionLocal = LocalAppUtil.getLocalApkVersion(this, path)
								.toString().trim();
						if(null != versionLocal && versionLocal.length() > 0){
							if(newVer != null && newVer.length() > 0 
									&& versionLocal.equals(newVer.toString().trim())){
								result = true;
							}
						}else{
							// A file whose package version reads as empty is deleted, so it is not
							// offered for install again.
							f.delete();
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * @ClassName:  DownloadSuiteReceiver   
	 * @Description: 广播接受下载，以便更新数据库并持久化保持
	 */
	private class DownloadSuiteReceiver extends BroadcastReceiver{
		/**
		 * Only fills in an existing bean; if no record has been loaded or fetched yet, the
		 * broadcast changes nothing.
		 */
		public void onReceive(Context context, Intent intent) {
			String curAction = intent.getAction();
			if(curAction.equals("com.solsalix.amsuite.action.download.suite.ok")){
				if(null != SettingActivity.this.bean){
					String channel = intent.getStringExtra("channel");
					String path = intent.getStringExtra("path");
					SettingActivity.this.bean.setChannel(channel);
					SettingActivity.this.bean.setPath(path);
				}
			}
		}
		
	}
}
