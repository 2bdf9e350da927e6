/*
 * Hosts an AppDetailFragment in the detail layout and decides where Back leads. onCreate adds the
 * fragment under the tag "frg" into R.id.rl_content. It then reads the "test" extra: a non-empty
 * value sets fromTest; otherwise the visit is recorded as a user action and
 * SuiteUserInstalledService is started. onBackPressed depends on that flag. In test mode it just
 * finishes; otherwise it starts the up intent with FLAG_ACTIVITY_CLEAR_TOP, adding page=detail
 * when AppManager's isSuiteEnabled and isDetailShown both return true.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;

import com.solsalix.amsuite.bgo.SuiteUserInstalledService;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

public class DetailActivity extends TitleBaseActivity {

	private AppDetailFragment fragment;
	private android.support.v4.app.q fragmentManager;
	private android.support.v4.app.B fragmentTransaction;

	private String fragmentTag = "frg";
	private boolean fromTest = false;

	@Override
	public void onBackPressed() {
		if (fromTest) {
			finish();
		} else {
			Intent upIntent = android.support.v4.app.F.a(this);
			AppManager manager = AppManager.getInstance(getApplicationContext());
			if (manager.isSuiteEnabled() && manager.isDetailShown()) {
				upIntent.putExtra("page", "detail");
			}
			upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(upIntent);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_detail);
		fragmentManager = c();
		fragmentTransaction = fragmentManager.a();
		fragmentTransaction.a(4097);
		fragment = new AppDetailFragment();
		fragmentTransaction.a(R.id.rl_content, fragment, fragmentTag);
		fragmentTransaction.c(fragment);
		fragmentTransaction.a();

		Intent intent = getIntent();
		String from = intent.getStringExtra("test");
		if (from != null && from.length() > 0) {
			fromTest = true;
		} else {
			fromTest = false;
			UserActionStore userActionStore = new UserActionStore(this);
			userActionStore.recordAction(2, getResources().getString(R.string.suite_click_single_notify), "");
			Intent serviceIntent = new Intent(getApplicationContext(), SuiteUserInstalledService.class);
			startService(serviceIntent);
		}
	}
}
