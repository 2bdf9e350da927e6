/*
 * List adapter for the uninstall screen, backed by the list given to setItems. Each row shows the
 * entry's b field as its name and its c field formatted by FileUtil.formatFileSize. A row also has
 * an uninstall action and an icon loaded by IconLoadTask. Views are recycled through the
 * DetailViews kept in each row's tag.
 */
package com.solsalix.amsuite;

import android.support.v4.b.a;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.log.FileUtil;

import java.util.List;

/**
 * 卸载列表的数据适配器
 */
final class UninstallListAdapter extends BaseAdapter {
	private UninstallFragment fragment;
	private LayoutInflater inflater;
	private List items;

	/**
	 * 构造函数
	 * @param fragment 与该Adapter关联的Fragment
	 */
	public UninstallListAdapter(UninstallFragment fragment) {
		super();

		this.fragment = fragment;
		inflater = LayoutInflater.from(fragment.context);
	}
	
	@Override
	public final int getCount() {
		// items starts as null, so setItems must run before the list is attached, as
		// UninstallHandler does.
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DetailViews views;
		// A new row is inflated and its child views looked up once; recycled rows reuse the
		// DetailViews stored in their tag.
		if (convertView == null) {
			convertView = inflater.inflate(
					com.solsalix.icp.R.layout.suite_mgr_uninstall_item, null);
			
			views = new DetailViews();
			
			convertView.findViewById(com.solsalix.icp.R.id.package_uninstall);
			views.logoView = (ImageView) convertView
					.findViewById(com.solsalix.icp.R.id.package_icon);
			views.nameText = (TextView) convertView
					.findViewById(com.solsalix.icp.R.id.package_name);
			views.sizeText = (TextView) convertView
					.findViewById(com.solsalix.icp.R.id.package_size);
			views.openText = (TextView) convertView
					.findViewById(com.solsalix.icp.R.id.package_uninstall);
			
			convertView.setTag(views);
		} else {
			views = (DetailViews) convertView.getTag();
		}
		
		views.nameText.setText(((a) items.get(position)).b);
		views.sizeText.setText(FileUtil
				.formatFileSize(((a) items.get(position)).c));
		views.openText
				.setOnClickListener(new UninstallClickListener(this.fragment));
		// Both views carry the row position: the clicked uninstall view can report its row, and
		// IconLoadTask compares the logo tag to drop icons meant for an earlier position.
		views.openText.setTag(position);
		views.logoView.setTag(position);
		
		// 异步加载图标
		new IconLoadTask(this.fragment, views, position).execute();
		
		return convertView;
	}
	
	public final void setItems(List appList) {
		items = appList;
	}
	

}
