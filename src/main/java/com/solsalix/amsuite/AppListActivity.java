/*
 * Hosts the app list screen. onCreate adds an AppGameFragment to rl_content under the tag "frg"
 * through the support fragment transaction, logs a click action and starts
 * SuiteUserInstalledService. The back button always returns to MainActivity and finishes this
 * activity.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

public class AppListActivity extends TitleBaseActivity {

	private AppGameFragment gameFragment;

	private String fragmentTag = "frg";

	private android.support.v4.app.q fragmentManager;

	private android.support.v4.app.B transaction;

	@Override
	public void onBackPressed() {
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TOP removes the activities above an existing MainActivity instead of stacking
		// another copy on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_app);

		showTitle(R.string.suite_pushapp);
		TextView titleBackView = (TextView) findViewById(R.id.action_back);
		titleBackView.setVisibility(View.VISIBLE);
		titleBackView.setOnClickListener(new AppListMainClickListener(this));
		fragmentManager = c();
		transaction = fragmentManager.a();   
		// 4097: fragment open transition
		transaction.a(4097);
		gameFragment = new AppGameFragment();
		transaction.a(R.id.rl_content, gameFragment, fragmentTag);
		transaction.c(gameFragment);
		transaction.a();

		// 本地化统计
		UserActionStore tjLoger=new UserActionStore(this);
		tjLoger.recordAction(2, 
				getResources().getString(R.string.suite_click_multiple_notify), "");

		// 启动后台应用安装统计程序
		Intent intent = new Intent(getApplicationContext(),SuiteUserInstalledService.class);
		// Started on every creation of this screen, not only on the first.
		startService(intent);


	}

}
