/*
 * Binds app entries to list rows, inflating each row once and reusing recycled rows through a
 * holder kept in the view's tag. The list passed in is held by reference, so the caller's later
 * changes appear after notifyDataSetChanged. Icon loading is handed to the host.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;

// 自定义ListView子项视图展示类（appgame：ListView"content"）
final class AppListAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private AppGameFragment host;

	public AppListAdapter(AppGameFragment host, Context context, ArrayList items) {
		this.host = host;
		this.context = context;
		this.items = items;
	}

	/**
	 * Casts the raw element to AppListBean; position must lie between 0 and getCount() - 1.
	 */
	private AppListBean getAppAt(int position) {
		return (AppListBean) items.get(position);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getAppAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DetailViews holder;
		// A null convertView means no recycled row, so the layout is inflated and its child views
		// are cached in a new holder. Otherwise the holder from the tag is reused.
		if (convertView == null) {
			holder = new DetailViews();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.suite_fragment_appgame_item, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.appicon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.appname);
			holder.descText = (TextView) convertView
					.findViewById(R.id.apppercent);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.appsize);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_appDownload);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pgb_appDownload);
			convertView.setTag(holder);
		} else {
			holder = (DetailViews) convertView.getTag();
		}

		// The current bean is stored in the host's appList field, then read back from there for
		// the icon, name, percent and size.
		host.appList = getAppAt(position);
		String img = host.appList.getAppIconValue();
		host.appList.getAppIdAlt();
		host.loadAppIcon(holder, img);

		holder.nameText.setText(host.appList.getAppNameAlt());
		holder.descText.setText(host.appList.getAppUserPercent());
		holder.sizeText.setText(host.appList.getAppSizeAlt());

		return convertView;
	}

}
