/*
 * Builds the share-target list for ShareDialog from a string array. It keeps only the entries for
 * which android.support.v4.app.b.d returns true, storing one of them under an activity class name
 * instead. getView maps each stored string to a fixed label and icon.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享面板adpater
 */
final class ShareAdapter extends BaseAdapter{
	
	/**
	 * Each entry is either a package name or an activity class name, which ShareDialog.onItemClick
	 * turns into an intent target.
	 */
	private List packages;
	private ShareDialog owner;
	
	public ShareAdapter(ShareDialog owner) {
		this.owner = owner;
		Context context = owner.context;
		String[] originalString = context.getResources().getStringArray(R.array.suite_share_pacakges);
		packages = new ArrayList();
		for (String shareString : originalString) {
			if (android.support.v4.app.b.d(context, shareString)) {
				// This entry is stored under an activity class name; ShareDialog maps it back to
				// the package before its own check.
				if (shareString.equals("com.tencent.mm")) {
					packages.add("com.tencent.mm.ui.tools.ShareImgUI");
				}else {
					packages.add(shareString);
				}
			}
		}
	}
	
	public final String getPackageAt(int position) {
		return (String) packages.get(position);
	}

	@Override
	public final int getCount() {
		return packages.size();
	}

	@Override
	public final Object getItem(int position) {
		return getPackageAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given; every item uses the same row layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(owner.context).inflate(R.layout.suite_layout_share_item, parent, false);
		}
		TextView txtView = (TextView) convertView.findViewById(R.id.share_txt);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.share_icon);
		String packageName = getPackageAt(position);
		// A string that matches none of these four branches keeps whatever text and icon the row
		// already had.
		if (packageName.equals("com.sina.weibo")) {
			txtView.setText("新浪微博");
			iconView.setImageResource(R.drawable.suite_share_weibo);
		}else if (packageName.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
			txtView.setText("微信");
			iconView.setImageResource(R.drawable.suite_share_weixin);
		}else if (packageName.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
			txtView.setText("朋友圈");
			iconView.setImageResource(R.drawable.suite_share_friend);
		}else if (packageName.equals("com.qzone")) {
			txtView.setText("QQ空间");
			iconView.setImageResource(R.drawable.suite_share_qzone);
		}
		return convertView;
	}
	
}
