/*
 * Shows one app's detail screen and drives its download button. onCreate builds an AppListBean
 * from the launching intent and fills the header views. It restores the button and progress bar
 * from the records in DownloadDao and, when the network is up, calls startDownload to fetch the
 * detail on a background thread. The activity registers itself as a listener on the shared
 * DownloadManager, so the download callbacks at the bottom update the same button and bar;
 * onDestroy removes that listener and unregisters the two receivers created at the end of
 * onCreate. The button's current text doubles as its state, and onClick branches on it.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.File;
import java.util.ArrayList;

public class AppDetailActivity extends TitleBaseActivity implements View.OnClickListener, DownloadListener{

	AppListBean appBean;
	/**
	 * Stays null until assigned; the 下载 branch of onClick enqueues only when it is non-null, the
	 * 打开 branch reads its package name, and onStart checks it before touching the button.
	 */
	AppDetailBean detailBean;
	TextView firmView;
	TextView releaseDateView;
	MyTextView updateLogDetail;
	TextView updateLogView;
	TextView versionNumberView;
	MyTextView functionDetail;
	LinearLayout header;
	RelativeLayout footer;
	LoadingLayout loadingLayout;
	private RelativeLayout topHeader;
	
	ImageView logoView;
	GalleryFlow gallery;
	private TextView titleView;
	private TextView sizeView;
	private TextView installView;
	TextView functionView;
	TextView versionView;
	
	ShareDialog dialog;
	
	TextView downloadButton;
	private TextView shareView;
	private TextView functionDescView;
	TextView summaryView;
	
	UserActionStore statLogger;
	
	LinearLayout errorLayout;
	TextView disconnectView;
	Button refreshButton;
	private TextView jumpView;
	
	ProgressBar progressBar;
	/**
	 * Set once in onCreate from the external storage state; while true, the 下载 branch only shows a
	 * toast.
	 */
	private boolean storageUnavailable;
	
	com.lidroid.xutils.BitmapUtils imageLoader;
	private com.lidroid.xutils.bitmap.BitmapDisplayConfig imageOptions;
	/**
	 * Created by the first startDownload call and kept for later calls.
	 */
	DetailMessageHandler detailLoader;
	DisplayMetrics displayMetrics;
	
	/**
	 * downloadService holds the shared DownloadManager, which queues, cancels and reports tasks;
	 * downloadManager is the DownloadDao queried for status, progress and file paths.
	 */
	DownloadManager downloadService; 
	DownloadDao downloadManager;
	
	/**
	 * Rebuilt on every 下载 click that passes the checks, then handed to the queue.
	 */
	private DownloadAppInfo downloadTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_app_detail);
		    
		// From here until onDestroy removes it, every download event from the shared manager
		// reaches this activity's callbacks.
		DownloadManager.getInstance(getApplicationContext()).addListener(this);
		
		progressBar = (ProgressBar) findViewById(R.id.pgb_detail);
		
		jumpView = (TextView) findViewById(R.id.action_jump);
		jumpView.setVisibility(View.GONE);
		jumpView.setOnClickListener(this);

		jumpView.setVisibility(View.VISIBLE);

		TextView titleBackView = (TextView) findViewById(R.id.action_back);//加载返回按钮
		if (titleBackView != null) {
			titleBackView.setVisibility(View.VISIBLE);
			titleBackView.setOnClickListener(new TitleActivityCloseListener(this));
		}
		showTitle(R.string.suite_app_detail);
    
		titleView = (TextView)findViewById(R.id.app_title);
		sizeView = (TextView)findViewById(R.id.app_size);
		installView = (TextView)findViewById(R.id.app_install);
		versionView = (TextView)findViewById(R.id.app_version);
		logoView = (ImageView)findViewById(R.id.app_logo);
		updateLogDetail = (MyTextView) findViewById(R.id.updatelog_detail);
		firmView = (TextView)findViewById(R.id.app_firm);
		releaseDateView = (TextView)findViewById(R.id.release_date);
		versionNumberView = (TextView)findViewById(R.id.version_number);
		updateLogView = (TextView)findViewById(R.id.updatelog);
		loadingLayout = (LoadingLayout) findViewById(R.id.viewstub);
		functionDescView = (TextView) findViewById(R.id.app_function);
		summaryView = (TextView) findViewById(R.id.app_summary);
		functionDetail = (MyTextView) findViewById(R.id.function_detail);
		
		header = (LinearLayout) findViewById(R.id.header);
		footer = (RelativeLayout) findViewById(R.id.app_footer);
		functionView = (TextView) findViewById(R.id.function);
		gallery = (GalleryFlow) findViewById(R.id.gallery);
    	shareView = (TextView) findViewById(R.id.tv_share);
    	
    	errorLayout = (LinearLayout) findViewById(R.id.error);
    	disconnectView = (TextView) findViewById(R.id.disconnect);
    	refreshButton = (Button) findViewById(R.id.ref);
    	
    	topHeader = (RelativeLayout) findViewById(R.id.topheader);
    	
		// getExtras() is assumed non-null. When any of the three source flags is set, or a bean
		// comes without one, the bean arrives as a Parcelable under "id". Otherwise it is rebuilt
		// from separate string extras, and fields not passed keep their empty-string defaults.
		Intent intent = getIntent();
		Bundle bundle_d = intent.getExtras();
		boolean fromTalent = bundle_d.getBoolean("fromTalent");
		boolean fromfrgapp = bundle_d.getBoolean("fromfrgapp");
		boolean fromFolderAct = bundle_d.getBoolean("fromFolderAct");
		if(fromTalent || fromFolderAct || fromfrgapp || bundle_d.get("id") instanceof AppListBean){
    		appBean = bundle_d.getParcelable("id");
    	}else{
    		appBean = new AppListBean();
    		appBean.setAppName(intent.getStringExtra("appname"));
    		appBean.setAppUserPercent(intent.getStringExtra("userpercent"));
    		appBean.setAppDescr(intent.getStringExtra("appdecr"));
    		appBean.setAppIcon(intent.getStringExtra("appicon"));
    		appBean.setAppId(intent.getStringExtra("appid"));
    	}
		
	    // imageLoader is null on a fresh instance, so this configuration runs once per activity:
	    // the default app background as loading and failure image, decoding capped at 400x400, and
	    // disk and memory caches on.
	    if(imageLoader == null){
	    	imageLoader = new com.lidroid.xutils.BitmapUtils(getApplicationContext());
	    	imageOptions = new com.lidroid.xutils.bitmap.BitmapDisplayConfig();
	    	imageOptions.setBitmapConfig(Bitmap.Config.RGB_565);
	    	imageLoader.configDefaultLoadingImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
	    	imageLoader.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.suite_bg_app_default));
	    	imageLoader.configDefaultBitmapMaxSize(400,400);
	    	imageLoader.configDiskCacheEnabled(true);
	    	imageLoader.configMemoryCacheEnabled(true);
	    }
	    displayMetrics = getResources().getDisplayMetrics();
		// getMetrics overwrites the resources' DisplayMetrics object in place with the default
		// display's values.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		imageLoader.display(logoView, appBean.appIcon);
		
		downloadButton = (TextView)findViewById(R.id.tv_detail_download);
		downloadButton.setOnClickListener(this);
		
		downloadService=DownloadManager.getInstance(getApplicationContext());
		downloadManager = new DownloadDao(getApplicationContext());
		int downProgress = downloadManager.getDownloadProgress(appBean.getAppIdAlt());
		// The bar works on a 0..100 scale: stored progress and onProgress values go in directly,
		// and onSuccess sets 100.
		progressBar.setMax(100);
		// 1: downloading, 4: failed
		if(downloadManager.getDownloadStatus(appBean.getAppIdAlt()) == 1){
			progressBar.setProgress(downProgress);
			downloadButton.setText("取消");
		}else if(downloadManager.getDownloadStatus(appBean.getAppIdAlt()) == 4) {
			progressBar.setProgress(0);
			downloadButton.setText(R.string.suite_download);
		}else if(downloadManager.hasDownload(appBean.getAppIdAlt())){
			downloadButton.setText("等待");
		}
		
		if(appBean != null){
			topHeader.setVisibility(View.VISIBLE);
			titleView.setText(appBean.getAppNameAlt());
			sizeView.setText(appBean.getAppSizeAlt());
			Bundle bundle=getIntent().getExtras();
			boolean fromTalent_Flag=bundle.getBoolean("fromTalent");
			boolean fromsearchapp=bundle.getBoolean("fromsearchapp");
			ArrayList funcoupleId=new ArrayList();
			funcoupleId=appBean.getFunctions();
			String AppFunc="";
			StringBuilder strbuf = new StringBuilder();
			// Joins the function names with 、 and no trailing separator: ["A","B","C"] gives
			// "A、B、C". An empty list hides the view instead.
			for(int i=0;i<funcoupleId.size();i++)
			{
				AppFunc=(String)funcoupleId.get(i);
				strbuf.append(AppFunc);
				if(i<funcoupleId.size()-1){
					strbuf.append("、");
				}
			}
			if(funcoupleId.size()>0)
			{
			functionDescView.setText(strbuf.toString());
			functionDescView.setVisibility(View.VISIBLE);
			}else{
				functionDescView.setVisibility(View.GONE);
			}
			// Entries from search or talent show the absolute user count plus the search suffix;
			// all others show the percentage plus its own suffix. Both are plain concatenations,
			// so an empty field leaves only the suffix.
			if(fromsearchapp ||fromTalent_Flag)
			{
				String usercount=appBean.getAppUserCount();
				usercount=usercount+getResources().getString(R.string.suite_search_user_percent);
				installView.setText(usercount);
			}else{
				String userpercent=appBean.getAppUserPercent();
				userpercent=userpercent+getResources().getString(R.string.suite_user_percent);
				installView.setText(userpercent);
			}
			// Offline, the error block is shown, the refresh button gets DownloadClickListener5,
			// and no detail request starts. Online, the loading layout is shown and the detail is
			// fetched in the background.
			if(!HttpUtil.isNetworkAvailable(getApplicationContext())){
				errorLayout.setVisibility(View.VISIBLE);
				refreshButton.setVisibility(View.VISIBLE);
				disconnectView.setVisibility(View.VISIBLE);
				refreshButton.setOnClickListener(new DownloadClickListener5(this));
			}else{
				loadingLayout.setVisibility(LinearLayout.VISIBLE);
				startDownload(appBean.getAppIdAlt());
			}
		}
		
		shareView.setOnClickListener(new ShareClickListener2(this));
		// Checked only once; mounting storage later does not clear the flag while this activity
		// lives.
		String state = Environment.getExternalStorageState();
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			storageUnavailable=false;
		} else {//提示没有存储卡
			storageUnavailable=true;
			CustomToast.makeText(getApplicationContext(), "未检测到存储设备", Toast.LENGTH_LONG).show();
		}
		
		// The package add/remove filter needs the "package" data scheme to match those broadcasts.
		// It is paired with AppUninstallReceiver, while AppInstalledReceiver gets the app's own
		// download-count action.
		IntentFilter uninstallFilter = new IntentFilter();
		downloadReceiver = new AppUninstallReceiver(this);
		countReceiver = new AppInstalledReceiver(this);
		uninstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		uninstallFilter.addDataScheme("package");
		
		IntentFilter installFilter = new IntentFilter();
		installFilter.addAction("com.solsalix.amsuite.action.download.count");
		registerReceiver(downloadReceiver,uninstallFilter);
		registerReceiver(countReceiver, installFilter);
	}

	public final void showToast(int resId){

		CustomToast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	private AppUninstallReceiver downloadReceiver;

	private AppInstalledReceiver countReceiver;
	/*
	 * 获取应用详情
	 */
	public final void startDownload(String appId){

		if(detailLoader == null){
			detailLoader = new DetailMessageHandler(this);
		}
		// Each call builds a fresh request and starts a new thread running DetailLoadTask2 with
		// this activity, the id and the request, so every refresh click starts another fetch.
		AppDetailRequest request = new AppDetailRequest(this);
		Runnable appLoader = new DetailLoadTask2(this,appId,request);
		new Thread(appLoader).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers are created and registered together in onCreate, so one null check covers
		// both.
		if (downloadReceiver!=null) {
			this.unregisterReceiver(downloadReceiver);
			unregisterReceiver(countReceiver);
		}
		DownloadManager.getInstance(getApplicationContext()).removeListener(this);
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.action_jump){
			// The action logger is created on the first jump click and reused afterwards.
			if(statLogger == null){
				statLogger = new UserActionStore(this);
			}
			statLogger.recordAction(2, 
					getResources().getString(R.string.suite_search_jump_click), "");
			startActivity(new Intent(this, SuiteSearchActivity.class));
			overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
		if(v.getId() == R.id.tv_detail_download){
			String appId=appBean.getAppIdAlt();
			// Branches on the button text. 安装 opens the downloaded file, 取消 cancels the running
			// task, 下载 queues a new one and 打开 launches the installed app. Any other text, such as
			// 等待 or 下载中…, makes the click do nothing. The 下载 branch matches only that literal, so
			// it relies on the suite_download string set after cancel or failure reading the same.
			if(((TextView) v).getText().equals("安装")){
				String localPath = downloadManager.getFilePath(appId);
				// With no stored path, the click does nothing.
				if(!TextUtils.isEmpty(localPath)){
					// A file URI with the package-archive MIME type sends the APK to the system
					// installer; NEW_TASK lets it start outside this activity's task.
					Uri uri = Uri.fromFile(new File(localPath));
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}else if(((TextView) v).getText().equals("取消")){
				// Cancels the task, reports status 4 (the failed code used in onCreate), then
				// deletes the DAO record so that reopening this screen no longer restores it.
				downloadService.cancelTask(appId, appBean.getAppNameAlt());
				downloadService.reportStatus(appId, 4);
				downloadManager.deleteByAppId(appId);
				((TextView) v).setText(R.string.suite_download);
				progressBar.setProgress(0);
			}else if(((TextView) v).getText().equals("下载")){
				if(storageUnavailable) {//提示没有存储卡
					CustomToast.makeText(getApplicationContext(), "未检测到存储设备", Toast.LENGTH_LONG).show();
				} else {//有存储卡
					// Enqueues only when b.b(...) returns true and the detail has loaded, since
					// version and package name come from detailBean; otherwise it shows the
					// download error toast.
					if(android.support.v4.app.b.b(this.getApplicationContext()) && detailBean != null) {
						downloadTask = new DownloadAppInfo();
						downloadTask.setAppId(appId);
						downloadTask.setVersion(detailBean.getVersionName());
						downloadTask.setAppId(appBean.getAppIdAlt());
						downloadTask.setAppIcon(appBean.getAppIconValue());
						downloadTask.setAppName(appBean.getAppNameAlt());
						downloadTask.setPkg(detailBean.getPackageName());
						downloadService.enqueue(downloadTask);
						((TextView) v).setText("等待");
					}else{
						CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.suite_download_error), Toast.LENGTH_LONG).show();
					}
				}
			}else if(((TextView) v).getText().equals("打开")){
				// Reads detailBean without a check, so this branch assumes the detail has loaded.
				// getLaunchIntentForPackage returns null when the package has no launchable
				// activity, and then nothing happens.
				Intent intent = getPackageManager().getLaunchIntentForPackage(detailBean.getPackageName());
				if (intent != null) {
					startActivity(intent);
				}
			}
		}
	}


	@Override
	public void onStart(String appId) {
		// Switches to 下载中… only for this screen's app, and only once detailBean is loaded with a
		// non-null id.
		if(detailBean!=null){
		String primaryId = detailBean.getAppIdAlt();
		if(primaryId != null){
				if(appId.equals(appBean.getAppIdAlt())){
					downloadButton.setText("下载中…");
				}
			}
		}
	}


	@Override
	public void onProgress(String appId, int progress) {
		// Events can concern other apps, so each callback first compares the id with appBean's.
		// Setting 取消 here makes the next click cancel.
		if(appId.equals(appBean.getAppIdAlt())){
			progressBar.setProgress(progress);
			downloadButton.setText("取消");
		}
	}


	@Override
	public void onSuccess(String appId) {
		// 安装 makes the next click open the file path stored for this id.
		if(appId.equals(appBean.getAppIdAlt())){
			downloadButton.setText("安装");
			progressBar.setProgress(100);
		}
	}


	@Override
	public void onFailure(String appId) {
		if(appId.equals(appBean.getAppIdAlt())){
			downloadButton.setText(R.string.suite_download);
			progressBar.setProgress(0);
		}
	}


	@Override
	public void onCancel(String appId) {
		if(appId.equals(appBean.getAppIdAlt())){
			downloadButton.setText(R.string.suite_download);
		}
		// Unlike the text, the bar is reset even when the cancelled id belongs to another app.
		if(progressBar.getProgress() != 0)
			progressBar.setProgress(0);
	}
}
