/*
 * Renders the fragment's option list from maps holding itemName, itemIcon and an optional itemInfo
 * entry, reusing each row's views through a CardViews holder kept in the row tag. Positions 3 and
 * 6 are disabled and drawn as empty spacer rows with the panel color and a small minimum height;
 * every other row shows title, icon, arrow and info text. Rows 0 and 8 get a circle drawable on
 * the title's right when the fragment's download or feedback badge flag is set.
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

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 实现管理界面中常用功能列表的item展现
 */
final class OptionListAdapter extends BaseAdapter {
	private ArrayList items;
	private Context context;
	private SpeedMgrFragment fragment;

	public OptionListAdapter(SpeedMgrFragment manager, Context context,
			ArrayList items) {
		super();
		this.fragment = manager;
		this.context = context;
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (Map) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CardViews holder;
		if ((convertView == null)) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.suite_activity_mgr_item,
					null);
			holder = new CardViews();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.list_title);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.list_icon);
			holder.arrowView = (ImageView) convertView
					.findViewById(R.id.list_icon_right);
			holder.infoView = (TextView) convertView
					.findViewById(R.id.lsit_title_item);
			convertView.setTag(holder);
		} else {
			holder = (CardViews) convertView.getTag();
		}
		// Spacer rows hide all four views, and this must be redone on every call because a
		// recycled view may come from a content row.
		if (!isEnabled(position)) {
			holder.titleView
					.setVisibility(View.GONE);
			holder.iconView.setVisibility(View.GONE);
			holder.arrowView.setVisibility(View.GONE);
			holder.infoView
					.setVisibility(View.GONE);
		} else {
			// The badge drawable is cleared in the last branch so a recycled row does not keep a
			// badge from another position.
			if ((position == 8) && (fragment.showFeedbackBadge)) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						fragment.d().getDrawable(R.drawable.circle), null);
			} else if ((position == 0) && (fragment.showDownloadBadge)) {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						fragment.d().getDrawable(R.drawable.circle), null);
			} else {
				holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			holder.titleView
					.setVisibility(View.VISIBLE);
			holder.iconView.setVisibility(View.VISIBLE);
			holder.arrowView.setVisibility(View.VISIBLE);
			holder.infoView
					.setVisibility(View.VISIBLE);
			holder.titleView.setText(((Map) items
					.get(position))
					.get("itemName").toString());
			holder.iconView
					.setImageDrawable(fragment.context.getResources().getDrawable(
							((Integer) ((Map) items
									.get(position))
									.get("itemIcon")).intValue()));
			holder.arrowView.setImageDrawable(
							fragment
									.context
									.getResources()
									.getDrawable(R.drawable.suite_app_go));
			// Maps only hold itemInfo when their index was below optionInfos.length, so without
			// this check get("itemInfo") would return null and toString would throw; such rows get
			// empty text instead.
			if (position < fragment.optionInfos.length) {
				holder.infoView.setText(((Map) items
						.get(position)).get("itemInfo").toString());
			} else {
				holder.infoView.setText("");
			}
		}
		// Background and minimum height are set on every call, again because the recycled row may
		// have been the other kind.
		if (isEnabled(position)) {
			convertView
					.setBackgroundResource(R.drawable.suite_list_selector);
			convertView.setMinimumHeight(b.a(context,50.0f));
		} else {
			convertView.setBackgroundColor(fragment.d().getColor(R.color.suite_panel_bg));
			convertView.setMinimumHeight(b.a(context,8.0f));
		}
		return convertView;
	}

	/**
	 * Also consulted by getView, so changing which positions are spacers changes both how rows are
	 * drawn and which ones the list treats as enabled.
	 */
	@Override
	public final boolean isEnabled(int position) {
		if ((position == 3) || (position == 6))
			return false;
		return true;
	}
}
