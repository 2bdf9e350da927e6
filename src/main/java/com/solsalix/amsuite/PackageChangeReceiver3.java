/*
 * Handles package added and removed broadcasts. It maps the package name in the intent data to an
 * app id through pendingViews, relabels that app's categoryView found through itemViews, and asks
 * the first fragment passed in to run refreshListAdapter. The maps read are those of the weakly
 * held fragment, and if it has been collected the broadcast is ignored.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * 程序包安装或卸载时的广播接收器
 *
 */
public final class PackageChangeReceiver3 extends BroadcastReceiver {
	/**
	 * AppGameFragment2的弱引用
	 */
	private final WeakReference fragmentRef;//避免内存泄露
	private AppGameFragment2 fragment;
	/**
	 * 构造器
	 * @param appGameFragment 负责刷新列表的碎片
	 * @param childFragment 被弱引用的碎片
	 */
	public PackageChangeReceiver3(AppGameFragment2 appGameFragment, Fragment childFragment) {
		this.fragment=appGameFragment;
		this.fragmentRef = new WeakReference(childFragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppGameFragment2 fragment = (AppGameFragment2)fragmentRef.get();
		if (fragment != null) {	
			String appId=null;
			String temp=intent.getDataString();

			if(temp.contains("package:")){
				// substring(8) drops the eight characters of "package:", so
				// "package:org.example.app" becomes "org.example.app".
				temp=temp.substring(8);
				appId=(String)fragment.pendingViews.get(temp);
			}else{
				appId=(String)fragment.pendingViews.get(temp);
			}
			
			//如果应用被安装
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){	
				if(fragment.itemViews!=null&&fragment.itemViews.get(appId)!=null){
					((DetailViews)fragment.itemViews.get(appId)).categoryView.setText(com.solsalix.icp.R.string.suite_open);
				}
				this.fragment.refreshListAdapter(fragment);
			}

			//如果应用被卸载
			if(intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
				if(fragment.itemViews!=null&&fragment.itemViews.get(appId)!=null){
					((DetailViews)fragment.itemViews.get(appId)).categoryView.setText("安装");
				}
				this.fragment.refreshListAdapter(fragment);
			}
		}
	}
}
