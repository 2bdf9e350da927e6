/*
 * Handles taps on download list rows: rows whose downloading label is hidden are ignored,
 * otherwise the label's tags are copied into the owner's selectedAppId and selectedAppName and the
 * owner's shared popupWindow is shown against the row, below it near the list top and above it
 * elsewhere.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 项目列表点击监听
 */
final class AppItemClickListener3 implements AdapterView.OnItemClickListener
{
	private DownloadFragment owner;

	AppItemClickListener3(DownloadFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
		View item = (View) view;
		TextView textView_appDownloading = (TextView) item.findViewById(R.id.tv_appDownloading);
		// A GONE label means the row is not selectable, and the previous selection fields stay as
		// they were.
		if (textView_appDownloading.getVisibility() == View.GONE)
		{
			return;
		}
		owner.selectedAppId = (String) textView_appDownloading.getTag();
		owner.selectedAppName = (String) textView_appDownloading.getTag(R.id.suite_tag_appname);

		// 计算view距离列表顶部的高度
		if (item.getTop() <= item.getHeight() * 2)
		{
			// Reached when the row's top is within two row heights of the list top, e.g. height
			// 100 and top 150; the popup drops from the row's bottom edge.
			owner.popupView.setBackgroundResource(R.drawable.suite_apppopwin_slider_background_up);
			owner.popupWindow.setContentView(owner.popupView);
			owner.popupWindow.setAnimationStyle(R.style.Animation_PopList);
			// 显示popboard
			owner.popupWindow.showAsDropDown(item, 10, 0);
		}
		else
		{
			owner.popupView.setBackgroundResource(R.drawable.suite_apppopwin_slider_background_down);
			owner.popupWindow.setContentView(owner.popupView);
			owner.popupWindow.setAnimationStyle(R.style.Animation_PopList_reverse);
			// Measuring with unspecified specs gives the popup's natural height, e.g. row 100 and
			// popup 240 yield y offset -340, placing it fully above the row.
			owner.popupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// 显示popboard
			owner.popupWindow.showAsDropDown(item, 10, -item.getHeight() - owner.popupView.getMeasuredHeight());
		}
	}
}
