package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 打开或安装按钮的点击事件监听器
 *
 */
final class OpenOrInstallClickListener implements View.OnClickListener{
	/**
	 * 应用列表的适配器
	 */
	private AppListAdapter4 adapter;
	/**
	 * 应用包名
	 */
	private String packageName;
	/**
	 * 应用编号
	 */
	private String appId;
	
	/**
	 * 构造器
	 * @param adapter 应用列表的适配器
	 * @param packageName 应用包名
	 * @param appId 应用编号
	 */
	OpenOrInstallClickListener(AppListAdapter4 adapter, String packageName,String appId) {
		super();
		this.adapter = adapter;
		this.packageName = packageName;
		this.appId = appId;
	}

	@Override
	public final void onClick(View v) {
		TextView tv=(TextView)v;
		// The action depends on the label currently shown. A label equal to neither literal makes
		// the click do nothing.
		if(tv.getText().equals("打开")){
			// getLaunchIntentForPackage returns null for a package that has no launch activity, and
			// then nothing starts.
			Intent intent = adapter.fragment.c().getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				adapter.fragment.a(intent);
			}
		}else if(tv.getText().equals("安装")){
			AppGameFragment2.installApk(adapter.fragment, adapter.fragment.packageTracker.getFilePath(appId));
		}
	}
}
