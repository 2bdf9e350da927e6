/*
 * Binds each AppListBean in the list to a row view whose widgets are held in a DetailViews stored
 * as the view's tag. For each row it shows one of two status widgets, chosen from the fragment's
 * packageTracker and the installed package set. Each bind sets the icon through the fragment's
 * imageLoader and the texts, and attaches a DownloadClickListener2 and an
 * OpenOrInstallClickListener built for that row's bean. Each bind also updates the fragment's
 * itemViews and pendingViews maps, which PackageChangeReceiver3 reads to find a row from a package
 * name.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.support.v4.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 应用列表的适配器
 */
final class AppListAdapter4 extends BaseAdapter{

	/**
	 * 所属的碎片
	 */
	final AppGameFragment2 fragment;
	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 应用信息的集合
	 */
	private ArrayList apps;
	/**
	 * 已安装应用程序的包名
	 */
	private Set installedPackages;
	
	/**
	 * 构造器
	 * @param fragment 所属的碎片
	 * @param context 上下文
	 * @param apps 应用信息的集合
	 */
	public AppListAdapter4(AppGameFragment2 fragment, Context context, ArrayList apps) {
		this.fragment=fragment;
		this.context = context;
		this.apps = apps;
		// The set from b.a is read once here and kept; the installed check near the end of getView
		// uses this stored set, while the status 3 branch calls b.a again on each bind.
		this.installedPackages = b.a(this.context);
	}
	
	/**
	 * 获得指定索引下的应用
	 * @param index 应用的索引
	 * @return 指定索引下的应用
	 */
	private AppListBean getItemAt(int index) {
		// apps is a raw list, so an element that is not an AppListBean throws ClassCastException
		// here, and an index outside 0 to size minus 1 throws IndexOutOfBoundsException.
		return (AppListBean) apps.get(index);
	}

	@Override
	public final int getCount() {
		return apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		DetailViews views = null;
		
		// With no recycled view the row is inflated and its holder is stored as the tag, so later
		// binds of that view skip the findViewById lookups.
		if (view == null) {
			// 基于配置文件建立布局
		    views=new DetailViews();
			view = LayoutInflater.from(context).inflate(com.solsalix.icp.R.layout.suite_fragment_appgame_item,null);
			views.logoView = (ImageView) view.findViewById(com.solsalix.icp.R.id.appicon);
			views.nameText = (TextView) view.findViewById(com.solsalix.icp.R.id.appname);
			views.descText = (TextView) view.findViewById(com.solsalix.icp.R.id.apppercent);
			views.sizeText = (TextView) view.findViewById(com.solsalix.icp.R.id.appsize);
			views.iconView = (ImageView) view.findViewById(com.solsalix.icp.R.id.iv_appDownload);
			views.versionView = (TextView) view.findViewById(com.solsalix.icp.R.id.tv_appDownShow);
			views.categoryView = (TextView)view.findViewById(com.solsalix.icp.R.id.apptips);
		    view.setTag(views);
		} else {
			views=(DetailViews)view.getTag();
		}
		
		// 获得应用
		AppListBean bean = (AppListBean)getItemAt(position);
		String logoUrl = bean.getAppIconValue();
		String appId = bean.getAppIdAlt();
		//加载应用图标
		fragment.imageLoader.display(views.logoView ,logoUrl);
		
		// A recycled holder may still show the state of the app it was bound to before, so both
		// widgets are hidden first; each branch below then makes exactly one of them visible
		// again.
		views.categoryView.setVisibility(View.GONE);
		views.versionView.setVisibility(View.GONE);
		
		Context appContext = fragment.c().getApplicationContext();
		
		// When b.b is false for this app id no status is read, and the row gets empty text over
		// downloadDrawable.
		if (b.b(appContext,appId)) { 
			int status = fragment.packageTracker.getDownloadStatus(appId);
			
			if(status==3){
				views.categoryView.setVisibility(View.VISIBLE);//打开或安装
				if(b.a(fragment.c()).contains(bean.getPackageName())){
					views.categoryView.setText(com.solsalix.icp.R.string.suite_open);
				}else{
					views.categoryView.setText(com.solsalix.icp.R.string.suite_install);
				}
			}
			else if(status!=2&&status!=1){
				if(status==7){
					views.versionView.setText("等待");
					views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadingDrawable, null, null);
					views.versionView.setVisibility(View.VISIBLE);//等待
				} 
				else if(status==4){
					views.versionView.setText("");
					views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadDrawable, null, null);
					views.versionView.setVisibility(View.VISIBLE);//下载
				}
				else if(status==8){
					views.versionView.setText("");
					views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadDrawable, null, null);
					views.versionView.setVisibility(View.VISIBLE);//下载
				}else{
					views.versionView.setText(fragment.packageTracker.getDownloadProgress(appId)+"%");
					views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadingDrawable, null, null);
					views.versionView.setVisibility(View.VISIBLE);
				}
			}else {
				views.versionView.setText(fragment.packageTracker.getDownloadProgress(appId)+"%");//下载中
				views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadingDrawable, null, null);
				views.versionView.setVisibility(View.VISIBLE);
			}
		} else {
			views.versionView.setCompoundDrawablesWithIntrinsicBounds( null, fragment.downloadDrawable, null, null);
			views.versionView.setText("");
			views.versionView.setVisibility(View.VISIBLE);//下载
		}

		views.sizeText.setText(bean.getAppSizeAlt());
		views.nameText.setText(bean.getAppNameAlt());
		views.descText.setText(bean.getAppUserPercent());

		views.logoView.setVisibility(View.VISIBLE);
		views.sizeText.setVisibility(View.VISIBLE);
		views.iconView.setVisibility(View.GONE);//圆形图标下载
		views.iconView.setTag(appId);
		// DownloadClickListener2 only changes this widget while its tag equals the bean's app id,
		// so the tag must be set again on every bind.
		views.versionView.setTag(appId);//长方形图标下载
		views.descText.setTag(appId);
		views.categoryView.setTag(appId);
		// A new listener is set on every bind, so a click uses the holder and bean of the current
		// position rather than those of an app the recycled row showed earlier.
		views.versionView.setOnClickListener(new DownloadClickListener2(this,views,bean,appId));
		String packageName = bean.getPackageName();			
		//根据包名判断该应用是否已安装
		if (installedPackages.contains(packageName)){			 
			// An installed package overrides whatever the status branch chose: the download widget
			// is hidden and categoryView shows the open text.
			views.iconView.setVisibility(View.GONE);//已安装，则不显示圆形图标和长方形图标
			views.versionView.setVisibility(View.GONE);//已安装，则不显示长方形图标
			views.categoryView.setVisibility(View.VISIBLE); 
			views.categoryView.setText(com.solsalix.icp.R.string.suite_open);  
			views.categoryView.setVisibility(View.VISIBLE);
		}
		views.categoryView.setOnTouchListener(fragment);
		views.categoryView.setOnClickListener(new OpenOrInstallClickListener(this,packageName,appId));
		// The views last bound for an app id are recorded, and their entry for an app they showed
		// before is dropped.
		if(fragment.itemViews.get(bean.getAppIdAlt()) != views){
			fragment.itemViews.values().remove(views);
			// pendingViews lets PackageChangeReceiver3 turn the package name from a broadcast into
			// this app id.
			fragment.pendingViews.put(bean.getPackageName(), bean.getAppIdAlt());
			fragment.itemViews.put(bean.getAppIdAlt(),views);			
		}
		return view;
	}

}
