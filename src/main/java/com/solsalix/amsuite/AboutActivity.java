/*
 * The about screen: onCreate sets the layout and title, then gives the back button and the two
 * link views listeners built with this activity. openUrl opens a link in the browser.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 关于页面：微博和账号链接在浏览器中打开，返回按钮关闭页面。
 */
public class AboutActivity extends TitleBaseActivity {

	/**
	 * 用浏览器打开链接
	 */
	final void openUrl(String url) {
		// With ACTION_VIEW the system picks an app for the URI; startActivity throws
		// ActivityNotFoundException when nothing can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_about);
		showTitle(R.string.suite_about);
		TextView back = (TextView) findViewById(R.id.action_back);
		back.setOnClickListener(new AboutCloseClickListener(this));
		findViewById(R.id.about_weibo).setOnClickListener(new WeiboClickListener(this));
		findViewById(R.id.about_account).setOnClickListener(new AboutClickListener(this));
	}
}
