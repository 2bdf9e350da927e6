/*
 * Main screen fragment: a score header above a pager of TalentFragment tabs. b() creates the DAO,
 * collections, image loader and package receiver, and starts a sync when the database is not
 * ready. a() inflates the views and wires the click listeners. c() builds the content if the
 * database is ready, otherwise onDataReady does it later. r() saves score, percent and tab count
 * into savedState, loadContent restores them, and updateProgress redraws them as packages change.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.cleaner.StateListener;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.db.StoragePaths;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.amsuite.widget.popup.PopupBubble;
import com.solsalix.amsuite.widget.popup.PopupTarget;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 主界面TAB
 * 
 * 作为我的宝贝的主界面fragment
 */
public final class TalentFragment2 extends Fragment implements StateListener,
		TalentDataListener {
	/**异步加载图片*/
	private BitmapUtils imageLoader;
	
    /**默认的tab名字(当已下载的tab名不多于此时，tab用此默认的name)*/
	private String[] defaultTabNames = new String[] { "游戏", "生活", "工具", "社交",
			"影音娱乐", "阅读教育", "购物理财" };
	
	/**tab名*/
	List tabNames = null;
	
	/**
	 * Registered in b() and unregistered in s(); it recounts the score when a talent package is
	 * installed or removed.
	 */
	private PackageChangeReceiver7 packageReceiver;
	/**配置文件单例*/
	private AppManager config;
	
	/**包管理*/
	DownloadDao downloadDao;

	/**load阶段标记*/
	private int loadFlag = 0;
	/**数据结果处理器*/
	ResultHandler2 dataHelper;
	/**缓存列表*/
	private List cache = null;
	/**
	 * Shared with pagerAdapter through setItems, so filling this list in loadContent is what gives
	 * the pager its pages.
	 */
	List tabFragments = null;
	/**已安装的包名*/
	Set installedPackages = null;
	/**
	 * Its size is the total that updateProgress divides by and that r() saves as tabNameCount.
	 */
	List installedAppList = null;
	
	/** 分数，百分比，宝贝数 */
	int score;
	int percent;
	/**
	 * Restored from savedState; loadContent divides the saved score by it to get percent.
	 */
	private int tabNameCount;
	// 自定义tab界面
	private TabPageIndicator tabIndicator;
	// viewpager及其适配器
	private ViewPager pager;
	private TalentPagerAdapter2 pagerAdapter;
	
	// 错误提示Layout
	LinearLayout errorLayout;
	/**重试按钮*/
	private Button retryButton;
	/**页面加载框*/
	LoadingLayout loadingLayout;
	/**错误提示文本*/
	TextView errorText;


	// 该fragment对应的Activity是否活着的标识
	private boolean isActive;

	/**百分比进度条*/
	ProgressBar progressBar;
	private LinearLayout scoreLayout;
	private LinearLayout scoreContent;
	private TextView percentView;
	private TextView scoreView;
	private TextView titleView;
	private TextView scoreInfoView;
	private TextView scoreDescView;





	/**
	 * -1 means no error message has been chosen; c() shows the error layout only when hasError is
	 * set and this is not -1.
	 */
	int errorResId = -1;

	/**是否显示错误界面*/
	boolean hasError = false;

	/**
	 * Created in loadContent on first use. Until then r() saves nothing; on later loadContent
	 * calls the values stored here are read back.
	 */
	private Bundle savedState;

	/**
	 * Guide bubble shown on first run; TabActionClickListener moves it, or dismisses it and sets
	 * this to null.
	 */
	PopupBubble guide;

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container) {

		// With a null root, the root element's layout_ attributes are ignored; the returned view
		// gets its params from whatever container adds it.
		View rst = inflater.inflate(com.solsalix.icp.R.layout.suite_talent_layout, null);

		loadingLayout = (LoadingLayout) rst.findViewById(com.solsalix.icp.R.id.wating_panel);
		errorLayout = (LinearLayout) rst.findViewById(com.solsalix.icp.R.id.error_layout);
		errorText = (TextView) rst.findViewById(com.solsalix.icp.R.id.error_text);
		retryButton = (Button) rst.findViewById(com.solsalix.icp.R.id.try_btn);

		pager = (ViewPager) rst.findViewById(com.solsalix.icp.R.id.pager);
		progressBar = (ProgressBar) rst.findViewById(com.solsalix.icp.R.id.pgb_talent);
		percentView = (TextView) rst.findViewById(com.solsalix.icp.R.id.tv_talent_score_bellowPgb);

		tabIndicator = (TabPageIndicator) rst.findViewById(com.solsalix.icp.R.id.indicator);

		// setItems keeps the tabFragments reference, not a copy, so pages added to that list in
		// loadContent reach the adapter.
		pagerAdapter = new TalentPagerAdapter2(this, e());
		pagerAdapter.setItems(tabFragments);

		// 分数布局
		scoreContent = (LinearLayout) rst.findViewById(com.solsalix.icp.R.id.ll_tlt_scorecontent);
		// 跳转按钮
		TextView nextButton = (TextView) rst.findViewById(com.solsalix.icp.R.id.action_jump);
		// 标题
		titleView = (TextView) rst.findViewById(com.solsalix.icp.R.id.text_title);
		// 分数
		scoreView = (TextView) rst.findViewById(com.solsalix.icp.R.id.tv_talent_score);
		// 圆圈布局
		scoreLayout = (LinearLayout) rst.findViewById(com.solsalix.icp.R.id.rl_talent_score);
		// 分数信息
		scoreInfoView = (TextView) rst.findViewById(com.solsalix.icp.R.id.tv_talent_scoreinfo);
		// 分数描述
		scoreDescView = (TextView) rst.findViewById(com.solsalix.icp.R.id.talent_score_desc);

		// 为圆圈布局设置尺寸
		WindowManager wm = getActivity().getWindowManager();
		Display display = wm.getDefaultDisplay();
		// The score circle is a square one fifth of the screen width, e.g. 216 by 216 pixels on a
		// 1080-pixel-wide display.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				display.getWidth() / 5, display.getWidth() / 5);
		scoreLayout.setLayoutParams(lp);
		// The header shows 0 until loadContent or updateProgress puts in the real score.
		scoreView.setText(new StringBuilder().append(0).toString());
		scoreInfoView.setText(new StringBuilder(" ").append(0).append(" ")
				.toString());
		
		TextView hotWord = (TextView) rst.findViewById(com.solsalix.icp.R.id.suite_title);
		RelativeLayout searchContent = (RelativeLayout) rst
				.findViewById(com.solsalix.icp.R.id.suite_titlebg);
		ImageView scanView = (ImageView) rst
				.findViewById(com.solsalix.icp.R.id.suite_rightdrawable);
		hotWord.setOnClickListener(new SearchTitleClickListener(this));
		scanView.setOnClickListener(new ScanClickListener(this));
		searchContent.setOnClickListener(new SearchBarClickListener(this));
		titleView.setText(com.solsalix.icp.R.string.suite_app_name);

		TextView backView = (TextView) rst.findViewById(com.solsalix.icp.R.id.action_back);
		nextButton = (TextView) rst.findViewById(com.solsalix.icp.R.id.action_jump);

		// Back finishes the host activity and the jump button opens the download screen; both
		// listeners keep this fragment.
		backView.setOnClickListener(new BackClickListener2(this));
		nextButton.setOnClickListener(new DownloadClickListener3(this));

		return rst;
	}
	
	@Override
	public final void c(Bundle savedInstance) {
		super.c(savedInstance);

		retryButton.setOnClickListener(new RetryClickListener(this));

		// When the database is ready the content is built at once. Otherwise content waits for
		// onDataReady, and a failure recorded earlier is shown again from errorResId.
		if (this.config.isDbReady()) {
			loadContent();
			loadingLayout.setVisibility(View.GONE);
		} else if (hasError && errorResId != -1) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			errorText.setText(errorResId);
		}
	}
	
	/**
	 * 百分比进度条的视图
	 * @param total 总数
	 * @param current 当前分数
	 */
	public final void updateProgress(int total, int current) {
		// e.g. total 40, score 10, current 10: 10/40 = 0.25, times 100 = 25, times 10 = 250, over
		// 10 = 25, so 25%. With current equal to score, as PackageChangeReceiver7 passes, this is
		// current over total as a percentage.
		percent = (int) ((score / (float) total) * 100 * current / score);
		// 当界面活着的时候在更新页面, 界面停止后就不执行
		if (isActive) {
			updateScoreTextSize(current);
			// 更新
			if (progressBar != null) {
				// A fresh thread per call carries percent to the bar, while the text views are set
				// directly on the calling thread.
				new ProgressUpdateThread(this).start();
			}
			
			percentView.setText(percent + "%");
			updateScore(current);
			updateScoreDesc(score);
		}
	}
	
	private void loadContent() {
		// savedState exists only after an earlier loadContent; values r() put in it are read back,
		// and missing keys read as 0.
		if (savedState != null) {
			updateScoreTextSize(score);
			score = savedState.getInt("score");
			percent = savedState.getInt("percent");
			tabNameCount = savedState.getInt("tabNameCount");
		} else {
			savedState = new Bundle();
		}

		// If either saved value is 0, a ResultLoaderTask runs on its own thread; otherwise the
		// saved score is redrawn from memory.
		if (score == 0 || percent == 0) {
			new Thread(new ResultLoaderTask(this, 1)).start();
		} else {
			// e.g. score 6 with tabNameCount 24 gives 6/24 = 0.25, times 100 = 25 percent.
			percent = (int) ((score / (float) tabNameCount) * 100);
			// 利用线程去显示界面进度百分比
			new InitialProgressThread(this).start();
			updateScore(score);
			updateScoreDesc(score);
			percentView.setText(percent + "%");
		}

		// 首次进入时显示引导气泡
		if (!AppManager.getInstance(getActivity())
				.isClingDarren()) {
			// The flag is set before the bubble is built, so later loadContent calls skip this
			// block even if the bubble was never tapped.
			AppManager.getInstance(getActivity()).setClingDarren(true);
			
			// An existing bubble is reused; the 3 passed here is the step TabActionClickListener
			// checks before moving it.
			if (guide == null) {
				guide = PopupBubble
						.create(getActivity(), new PopupTarget(
								scoreContent),
								3);
			}
			guide.setOnClickListener(new TabActionClickListener(this));
		}

		// Stored tab names replace the defaults only when there are more than seven; with seven or
		// fewer, e.g. five from the DAO, all seven default names are used.
		tabNames = this.downloadDao.getSortNames();
		// Clearing first keeps repeated loadContent calls, such as one from onDataReady, from
		// adding a second set of pages to the shared list.
		tabFragments.clear();
		if (tabNames.size() <= defaultTabNames.length) {
			tabNames = new ArrayList(Arrays.asList(defaultTabNames));
		}

		// One TalentFragment per tab name, in the same order, so the adapter's count from tabNames
		// and its pages from tabFragments stay in step.
		for (int i = 0; i < tabNames.size(); i++) {
			TalentFragment talentFragment = new TalentFragment(
					(String) tabNames.get(i), this, imageLoader);
			tabFragments.add(talentFragment);
		}

		// The adapter is set after the list is filled so the pager sees every page; the tab
		// indicator is then bound to the pager.
		pager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(pager);
	}

	/** 设备是否带有相机 */
	final boolean isCameraAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature("android.hardware.camera");
	}
	
	/** 更新分数及信息 */
	private void updateScore(int score) {
		updateScoreTextSize(score);
		scoreView.setText(score + "");
		scoreInfoView.setText(" " + score + " ");
	}
	
	/**
	 * 分数超过99时调小字号
	 * @param score 分数
	 */
	private void updateScoreTextSize(int score) {
		// Only scores above 99 shrink the text to 18, and nothing sets the size back afterwards.
		if (score > 99) {
			scoreView.setTextSize(18);
		}
	}
	
	/**
	 * 根据分数设定分数描述
	 * 
	 * @param score 分数
	 */
	private void updateScoreDesc(int score) {
		// Bands: 25 and below low, 26 to 50 middle, 51 to 75 high, above 75 superhigh; e.g. 60
		// picks talent_score_high. The four ranges cover every int, so the empty default is always
		// replaced.
		String desc = "";
		if (score <= 25) {
			desc = getResources().getString(com.solsalix.icp.R.string.talent_score_low);
		}

		if (score > 25 && score <= 50) {
			desc = getResources().getString(com.solsalix.icp.R.string.talent_score_middle);
		}

		if (score > 50 && score <= 75) {
			desc = getResources().getString(com.solsalix.icp.R.string.talent_score_high);
		}

		if (score > 75) {
			desc = getResources().getString(com.solsalix.icp.R.string.talent_score_superhigh);
		}
		scoreDescView.setText(desc);
	}
	
	@Override
	public final void onDataReady() {
		// Without an activity the UI work is skipped, since loadContent uses getActivity for
		// AppManager and the bubble.
		if (getActivity() != null) {
			loadContent();
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.GONE);
	
		}
		
	}
	
	@Override
	public final void onDataFailed() {
		if (getActivity() != null) {
			loadingLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			// The message id is kept so c() can show it again when the views are rebuilt.
			errorResId = com.solsalix.icp.R.string.suite_error_need;
			errorText.setText(errorResId);
			this.hasError = true;
	
		}
		
	}
	
	@Override
	public final void b(Bundle savedInstanceState) {
		
		super.b(savedInstanceState);
		
		// The DAO exists before the receiver is registered, since each broadcast reads
		// downloadDao.
		downloadDao = new DownloadDao(getActivity());
		
		packageReceiver = new PackageChangeReceiver7(this,
				this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, and a filter with actions but no data
		// scheme would not match them.
		filter.addDataScheme("package");
		getActivity().registerReceiver(packageReceiver, filter);
		
		// Each collection is created only when missing, so state held in fields survives another
		// run of this method.
		if (cache == null) {
			cache = new ArrayList();
		}
		
		if (tabFragments == null) {
			tabFragments = new ArrayList();
		}
		
		if (installedPackages == null) {
			installedPackages = new HashSet();
		}
		
		if (installedAppList == null) {
			installedAppList = new ArrayList();
		}
		
		if (dataHelper == null) {
			dataHelper = new ResultHandler2(this);
		}
		
		isActive = true;
		
		if (imageLoader == null) {
			
			StoragePaths.createImageCacheDir();
			
			imageLoader = new BitmapUtils(getActivity(),
					StoragePaths.imageCacheDir);
			imageLoader.configMemoryCacheEnabled(true);
			imageLoader.configDiskCacheEnabled(true);
			imageLoader
					.configDefaultLoadingImage(com.solsalix.icp.R.drawable.suite_icon_label_default);
			imageLoader
					.configDefaultLoadFailedImage(com.solsalix.icp.R.drawable.suite_icon_label_default);
			// RGB_565 stores two bytes per pixel, half of ARGB_8888, and keeps no alpha.
			imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			
		}
		
		// 获取配置单例
		this.config = AppManager
				.getInstance(getActivity().getApplicationContext());
		
		// 数据库未初始化时，注册同步监听并按同步状态启动同步
		if (!config.isDbReady()
				&& SuiteState.syncState != SuiteState.stateRunning) {
			SyncManager syncManager = SyncManager.getInstance(getActivity()
					.getApplicationContext());
			syncManager.addListener(this);
			
			// A sync starts only from state 0 or failed; a running sync gets no listener here, and
			// any other state only gets the listener.
			if (SuiteState.syncState == 0
					|| SuiteState.syncState == SuiteState.stateFailed) {
				this.hasError = false;
				syncManager.startSync();
			}
		}

		// needStartService is cleared after the first start, so later instances do not start the
		// service again.
		if (SuiteState.needStartService) {
			Intent intent = new Intent(getActivity(),
					SuiteUserInstalledService.class);
			getActivity().startService(intent);
			SuiteState.needStartService = false;
		}

	}

	@Override
	public final void r() {
		super.r();
		if (savedState != null) {
			savedState.putInt("score", score);
			savedState.putInt("percent", percent);
			// tabNameCount is stored from installedAppList.size(), the same total updateProgress
			// divides by, so the restored percent in loadContent uses that total.
			savedState.putInt("tabNameCount", installedAppList.size());
		}

	}
	
	@Override
	public final void u() {
		// 防止更新百分比时去操作一个无主对象
		super.u();
		// updateProgress checks this flag, so after this point it still updates percent but
		// touches no views.
		isActive = false;
	}
	
	@Override
	public final void s() {
		super.s();
		// packageReceiver is only set in b(), right before registerReceiver, so a non-null value
		// means it was registered.
		if (packageReceiver != null) {
			getActivity().unregisterReceiver(packageReceiver);
		}
		
		if (imageLoader != null) {
			imageLoader.clearMemoryCache();
			imageLoader.closeCache();
		}
		
	}

}
