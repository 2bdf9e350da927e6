/*
 * Handles a click on a row's versionView by enqueuing a DownloadAppInfo built from the row's bean
 * on the fragment's downloadManager. This happens only when the b.b check on c() passes, the
 * fragment is not offline, and either b.b gives false for the app id or the tracker status is 4.
 * Any other status makes the click do nothing, and a failed check shows a CustomToast instead.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.support.v4.app.b;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.widget.CustomToast;

/**
 * 下载按钮的点击事件监听器
 *
 */
final class DownloadClickListener2 implements View.OnClickListener{
	/**
	 * 应用列表的适配器
	 */
	private AppListAdapter4 adapter;
	/**
	 * 应用相关视图
	 */
	private DetailViews holder;
	/**
	 * 应用信息
	 */
	private AppListBean bean;
	/**
	 * 应用编号
	 */
	private String packageId;
	
	/**
	 * 构造器
	 * @param adapter 应用列表的适配器
	 * @param holder 应用相关视图
	 * @param bean 应用信息
	 * @param packageId 应用编号
	 */
	DownloadClickListener2(AppListAdapter4 adapter, DetailViews holder,AppListBean bean, String packageId) {
		super();
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
		this.packageId = packageId;
	}

	@Override
	public final void onClick(View view) {
		if(b.b(adapter.fragment.c())){
			
			DetailViews holder=this.holder;
			AppListBean bean=this.bean;
			String appId=this.packageId;
			
			if(!adapter.fragment.offline){
				Context appContext = adapter.fragment.c().getApplicationContext();
				if (!b.b(appContext,appId)||(adapter.fragment.packageTracker.getDownloadStatus(appId)==4)) { 
					// The tag check keeps the waiting look off a holder that now shows another
					// app; the enqueue below runs either way.
					if(holder.versionView.getTag().equals(bean.getAppIdAlt())){
						holder.versionView.setCompoundDrawablesWithIntrinsicBounds( null, adapter.fragment.downloadingDrawable, null, null);
						holder.versionView.setText("等待");
						// The guide image and popup are shown only when the popup is not already
						// showing, so a second click does not show them again.
						if (!adapter.fragment.popupWindow.isShowing()) {//如果没有显示窗口
							adapter.fragment.guideImage.setVisibility(View.VISIBLE);
							adapter.fragment.guideImage.setAnimation(adapter.fragment.showAnim);
							adapter.fragment.showAnim.start();
							adapter.fragment.popupWindow.showAtLocation(adapter.fragment.listView, Gravity.RIGHT | Gravity.BOTTOM, 60, 150);
						}
					}
					
					// Each enqueue replaces the fragment's downloadObserver, so that field holds
					// only the latest request.
					adapter.fragment.downloadObserver = new DownloadAppInfo();						
					adapter.fragment.downloadObserver.setAppId(bean.getAppIdAlt());	
					adapter.fragment.downloadObserver.setAppIcon(bean.getAppIconValue());	
					adapter.fragment.downloadObserver.setAppName(bean.getAppNameAlt());	
					adapter.fragment.downloadObserver.setPkg(bean.getPackageName());	
					adapter.fragment.downloadObserver.setVersion(bean.getAppVersion());
					adapter.fragment.downloadManager.enqueue(adapter.fragment.downloadObserver);
				}				
			}else{
				CustomToast.makeText(adapter.fragment.c(), "未检测到存储设备", Toast.LENGTH_LONG).show();
			}	
		}else{
			CustomToast.makeText(adapter.fragment.c(), adapter.fragment.d().getString(com.solsalix.icp.R.string.suite_download_error), Toast.LENGTH_LONG).show();				        	
		}	
	}	

}
