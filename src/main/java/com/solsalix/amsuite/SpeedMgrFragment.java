/*
 * Runs the speed-up screen: a spinning ring and score while the CacheCleaner scans, a ball the
 * user taps to clean, result lines for memory and cache, and a list of tool options that open
 * other activities. It hands itself to the cleaner as a CleanListener; onProgress updates the
 * score, onComplete shows the tappable ball, and onStatus shows each result, with code 3 starting
 * SpeedTestTask, whose end hands off to AnimationFlowListener. The scanned and finished flags
 * decide what the Bundle step redraws when the view is built again, and finished is passed to
 * AppManager in s().
 */
package com.solsalix.amsuite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.b;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.cleaner.CacheCleaner;
import com.solsalix.amsuite.cleaner.CleanListener;
import com.solsalix.amsuite.widget.AppListview;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优化管理试图 。完成系统扫描全部动画效果和 常用功能按钮的点击事件
 */
public final class SpeedMgrFragment extends Fragment implements
		AdapterView.OnItemClickListener, CleanListener {
	private LinearLayout footerLayout;
	LinearLayout listLayout;
	FrameLayout ballLayout;
	ImageView ballView, ballLight, ballCircle;
	private ImageView bgRotate;
	ListView optionList;
	TextView memoryText, cacheText, titleText;
	private TextView scoreText;
	View spaceView;
	private OptionListAdapter optionAdapter;
	LinearLayout scoreLayout;
	private ArrayList optionItems;
	private String[] optionNames;
	String[] optionInfos;
	private NumberFormat numberFormat;
	CacheCleaner scanner;
	private AppManager appStats;
	Context context;
	/**
	 * Last score from onProgress; passed to startCleanup and used by SpeedTestTask as the start of
	 * its count to 100.
	 */
	int score;
	/**
	 * Set by WheelClickListener when a run begins and cleared by AnimationFlowListener code 3 when
	 * the list returns.
	 */
	public boolean running;
	/**
	 * scanned becomes true in onComplete and finished in onStatus code 3; together they pick the
	 * redraw branch in c(Bundle).
	 */
	private boolean scanned = false;
	private boolean finished = false;
	/**
	 * Read by OptionListAdapter to draw the badge on rows 8 and 0.
	 */
	boolean showFeedbackBadge = false;
	boolean showDownloadBadge = false;

	/**
	 * 常用功能列表中的图标数组
	 */
	private int[] optionIcons = { R.drawable.suite_app_load,
			R.drawable.suite_app_uninstall, R.drawable.app_bao,
			R.drawable.suite_app_mgr, R.drawable.suite_app_mgr,
			R.drawable.suite_app_search, R.drawable.suite_app_search,
			R.drawable.appversioncheck, R.drawable.suite_app_feedback,
			R.drawable.suite_icpaboutsmall };

	@Override
	public final void b(Bundle savedInstanceState) {
		super.b(savedInstanceState);
		context = c();
		scanner = new CacheCleaner(context);
		numberFormat = NumberFormat.getIntegerInstance();
		numberFormat.setMinimumFractionDigits(0);
		optionNames = context.getResources().getStringArray(
				R.array.suite_mgr_opt_item_name);
		optionInfos = context.getResources().getStringArray(
				R.array.suite_mgr_opt_item_info);
		optionItems = new ArrayList();
		// Builds one map per option name; optionNames must have no more entries than the ten in
		// optionIcons, or optionIcons[i] throws, while itemInfo is left out for indices past
		// optionInfos.
		for (int i = 0; i < optionNames.length; i++) {
			Map item = new HashMap();
			item.put("itemName", optionNames[i]);
			item.put("itemIcon", optionIcons[i]);
			if (i < optionInfos.length)
				item.put("itemInfo", optionInfos[i]);
			optionItems.add(item);
		}
		optionAdapter = new OptionListAdapter(this, context, optionItems);
		appStats = AppManager.getInstance(context);
		// Static flag, so SuiteUserInstalledService is started once and later creations of this
		// fragment skip it.
		if (AppState.needStartService) {
			Intent probeService = new Intent(c(),
					SuiteUserInstalledService.class);
			c().startService(probeService);
			AppState.needStartService = false;
		}
	}

	@Override
	public final void c(Bundle savedInstanceState) {
		super.c(savedInstanceState);
		// The footer is added before the adapter is set; its exit button sends the exit broadcast
		// through ExitClickListener.
		optionList.addFooterView(footerLayout);
		((Button) footerLayout.findViewById(R.id.all_exit))
				.setOnClickListener(new ExitClickListener(this));
		optionList.setAdapter(optionAdapter);
		optionList.setOnItemClickListener(this);
		startBgRotate();
		// Three redraw cases: after a finished run the score is fixed at 100 and the ball stays
		// disabled; after a scan without a run the ball glows and shows the saved score for
		// tapping; with no scan yet the ring spins and a new scan starts.
		if (scanned) {
			if (finished) {
				ballView.setVisibility(View.VISIBLE);
				ballCircle.setVisibility(View.INVISIBLE);
				scoreText.setText("100");
				titleText.setText(R.string.suite_speed_ok);
				ballView.setEnabled(false);
			} else {
				// 显示球体亮光
				showBallLight();
				ballView.setVisibility(View.VISIBLE);
				ballCircle.setVisibility(View.INVISIBLE);
				titleText.setText(R.string.suite_speed_click);
				scoreText.setText(String.valueOf(score));
			}
		} else {
			titleText.setText(R.string.suite_speed_checking);
			ballView.setVisibility(View.GONE);
			ballCircle.clearAnimation();
			Animation circleAnim = AnimationUtils.loadAnimation(context,
					R.anim.suite_circle);
			circleAnim.setInterpolator(new LinearInterpolator());
			circleAnim.setFillAfter(true);
			// Code 5 has no branch in AnimationFlowListener, so the end of this ring animation
			// starts nothing.
			circleAnim
					.setAnimationListener(new AnimationFlowListener(this, 5));
			ballCircle.startAnimation(circleAnim);
			scoreLayout.setVisibility(View.VISIBLE);
			ballCircle.setVisibility(View.VISIBLE);
			// Starts the scan with this fragment as listener; onProgress and onComplete are the
			// methods here that then update the score and ball.
			scanner.startProgressAnimation(this);
		}
		ballView.setOnClickListener(new WheelClickListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Positions follow the list built in b(Bundle); positions 3 and 6, the adapter's spacer
		// rows, have no case and fall to default.
		switch (position) {
		case 0:
			// statsReporter is made lazily and shared with WheelClickListener; cases 0 to 2 record
			// the action before opening MgrSoftActivity with a showFrg extra naming the page to
			// show.
			if (statsReporter == null) {
				statsReporter = new UserActionStore(context);
			}
			statsReporter.recordAction(2,
					context.getString(R.string.suite_app_download), "");
			Intent intent1 = new Intent(context, MgrSoftActivity.class);
			intent1 = new Intent(context, MgrSoftActivity.class);
			intent1.putExtra("showFrg", "download");
			a(intent1);
			break;

		case 1:
			if (statsReporter == null) {
				statsReporter = new UserActionStore(context);
			}
			statsReporter.recordAction(2,
					context.getString(R.string.suite_app_uninstall), "");
			intent = new Intent(context, MgrSoftActivity.class);
			intent.putExtra("showFrg", "unInstall");
			a(intent);
			break;

		case 2:
			if (statsReporter == null) {
				statsReporter = new UserActionStore(context);
			}
			statsReporter.recordAction(2,
					context.getString(R.string.suite_package_click), "");
			intent = new Intent(context, MgrSoftActivity.class);
			intent.putExtra("showFrg", "apk");
			a(intent);
			break;

		case 4:
			intent = new Intent(context, Mgr_ResActivity.class);
			a(intent);
			break;
		case 5:
			// The scan screen needs a camera, so devices without one get a toast instead.
			boolean hasSupportCamera = c().getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA);
			if (hasSupportCamera) {
				intent = new Intent(context, Mgr_Res_ScanActivity.class);
				a(intent);
			} else {
				CustomToast.makeText(c(), "请检查相机是否可用", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 7:
			// When b.b(context) is false a network-failure toast is shown in place of the
			// broadcast.
			if (b.b(context)) {
				intent = new Intent();
				intent.setAction("com.solsalix.icp_checkclient");
				context.sendBroadcast(intent);
			} else {
				CustomToast.makeText(context, "网络连接失败，请稍后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 8:
			intent = new Intent(context, FeedBackActivity.class);
			a(intent);
			break;
		case 9:
			intent = new Intent(context, AboutActivity.class);
			a(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public final void q() {
		super.q();
	}

	@Override
	public final void r() {
		super.r();
	}

	@Override
	public final void s() {
		appStats.saveOptimized(finished);
		super.s();
	}

	/**
	 * 显示球体亮光的动画
	 */
	private void showBallLight() {
		ballLight.setVisibility(View.VISIBLE);
		Animation lightWaveAnim = AnimationUtils.loadAnimation(c(),
				R.anim.suite_ball_light_wave);
		ballLight.startAnimation(lightWaveAnim);
	}

	/**
	 * 开始外环旋转动画
	 */
	final void startBgRotate() {
		bgRotate.clearAnimation();
		Animation rotateAnim = AnimationUtils.loadAnimation(context,
				R.anim.suite_speed_roate);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setFillAfter(true);
		bgRotate.startAnimation(rotateAnim);
	}

	/**
	 * 开始显示系统扫描结果的动画
	 * 
	 * @param v
	 *            开始执行动画的view
	 * @param message
	 *            要显示的结果
	 */
	private void showResult(TextView v, SpannableString message) {
		// Text is set before the fade-in so the animation shows the new message, and fill-after
		// keeps the final frame.
		v.setText(message);
		v.clearAnimation();
		Animation resultAnim = AnimationUtils.loadAnimation(context,
				R.anim.suite_result_in);
		resultAnim.setInterpolator(new LinearInterpolator());
		resultAnim.setFillAfter(true);
		v.startAnimation(resultAnim);
		v.setVisibility(View.VISIBLE);
	}

	@Override
	public void onComplete() {
		Activity activity = c();
		// Skips all view work when c() returns null or f() is true; scanned then stays false.
		if (activity == null || f())
			return;
		scanned = true;
		// 移除光环
		ballCircle.clearAnimation();
		ballCircle.setVisibility(View.GONE);
		// 启动球动画
		ballLayout.clearAnimation();
		Animation ballAnim = AnimationUtils.loadAnimation(context,
				R.anim.suite_ball_in);
		ballAnim.setInterpolator(new LinearInterpolator());
		// Code -1 means nothing follows the ball animation.
		ballAnim.setAnimationListener(new AnimationFlowListener(this, -1));
		ballLayout.startAnimation(ballAnim);
		// 显示球体亮光
		showBallLight();
		ballView.setVisibility(View.VISIBLE);
		titleText.setText(R.string.suite_speed_click);
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup parent) {
		View view = inflater
				.inflate(R.layout.suite_activity_mgr, parent, false);
		ballView = (ImageView) view.findViewById(R.id.ball);
		ballLight = (ImageView) view.findViewById(R.id.ball_light);
		listLayout = (LinearLayout) view.findViewById(R.id.lay_list);
		ballCircle = (ImageView) view.findViewById(R.id.ball_circle);
		ballLayout = (FrameLayout) view.findViewById(R.id.ball_lay);
		scoreLayout = (LinearLayout) view.findViewById(R.id.score_lay);
		scoreText = (TextView) view.findViewById(R.id.score);
		memoryText = (TextView) view.findViewById(R.id.res_memory);
		cacheText = (TextView) view.findViewById(R.id.res_cache);
		titleText = (TextView) view.findViewById(R.id.title_text);
		bgRotate = (ImageView) view.findViewById(R.id.bg_roate);
		optionList = (AppListview) view.findViewById(R.id.function_list);
		spaceView = view.findViewById(R.id.space_view);
		// Inflated without a parent here and attached to the list later in c(Bundle).
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.layout_list_footer, null);
		return view;
	}

	/**
	 * Stores the score for later runs and redraws; SpeedTestTask calls it once per step of its
	 * count.
	 */
	@Override
	public void onProgress(int score) {
		this.score = score;
		scoreText.setText(String.valueOf(score));
	}

	@Override
	public void onStatus(int what, long oldStatus, long newStatus) {
		Activity activity = c();
		if (activity == null || f())
			return;
		SpannableString s = null;
		int startIndex = 0;
		String numbers = null;
		String contentText = null;
		String displayText = null;
		// what selects the result: 0 for memory, 1 for cache, 3 for a finished run; other codes
		// are ignored.
		switch (what) {
		// 显示内存的扫描结果
		case 0:
			// The figure is the absolute difference of the two readings, so their order does not
			// matter; for example 10 MiB freed is below 50 MiB and is shown as 63 MiB.
			long memorySize = Math.abs(newStatus - oldStatus);
			// 不足50M时补足53M后显示
			if (memorySize < 50 * 1024 * 1024) {
				memorySize = memorySize + 53 * 1024 * 1024;
			}
			numbers = android.text.format.Formatter.formatFileSize(context,
					memorySize);
			displayText = String.format(d().getString(
					R.string.suite_shengyu_psummary), numbers);
			s = new SpannableString(displayText);
			// The yellow span starts at character 5 of the formatted string and covers the
			// number's length, so it relies on the string resource placing the number there.
			startIndex = 5;
			s.setSpan(new ForegroundColorSpan(Color.YELLOW), startIndex,
					startIndex + numbers.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			showResult(memoryText, s);
			break;
		// 显示缓存扫描结果
		case 1:
			displayText = d().getString(R.string.suite_optimize_csummary1);
			// A zero or negative cache size shows the plain summary with the same fade-in but no
			// highlighted number.
			if (newStatus > 0) {
				contentText = android.text.format.Formatter.formatFileSize(c(),
						newStatus);
				numbers = String.format(d().getString(
						R.string.suite_optimize_csummary), contentText);
				s = new SpannableString(numbers);
				startIndex = 5;
				s.setSpan(new ForegroundColorSpan(Color.YELLOW), startIndex,
						startIndex + contentText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				showResult(cacheText, s);
				break;
			} else {
				cacheText.setText(displayText);
				cacheText.clearAnimation();
				Animation resultAnim = AnimationUtils.loadAnimation(context,
						R.anim.suite_result_in);
				resultAnim.setInterpolator(new LinearInterpolator());
				resultAnim.setFillAfter(true);
				cacheText.startAnimation(resultAnim);
				cacheText.setVisibility(View.VISIBLE);
				break;
			}
		case 3:
			// The count of the score up to 100 runs in SpeedTestTask, whose end starts the ball
			// animation that restores the screen through AnimationFlowListener code 3.
			SpeedTestTask scoreTask = new SpeedTestTask(this);
			scoreTask.execute(new Void[0]);
			// finished is set now rather than when the task ends, so a redraw during the count
			// already shows score 100.
			finished = true;
			ballCircle.clearAnimation();
			ballCircle.setVisibility(View.GONE);
			ballView.setVisibility(View.VISIBLE);
			titleText.setText(R.string.suite_speed_ok);
			break;
		default:
			break;
		}
	}

	/**
	 * Receives onLoadStart from WheelClickListener and onLoadEnd from SpeedTestTask; it may stay
	 * null, which both callers check.
	 */
	ResultCallback listener;

	public final void setListener(ResultCallback callback) {
		listener = callback;
	}
	/**
	 * Created lazily by onItemClick or WheelClickListener, whichever runs first.
	 */
	UserActionStore statsReporter;
}
