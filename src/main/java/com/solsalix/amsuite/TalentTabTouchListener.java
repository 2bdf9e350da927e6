/*
 * Touch handler for each talent item in a tab. A press shrinks the item to 95 percent, and a
 * cancel or release restores full size. A release also opens TalentEquipActivity with the tab name
 * and id from the item's AppListBean.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/**
 * 每个tab下宝贝的触摸监听器，按下时缩放，抬起时进入二级页面
 */
final class TalentTabTouchListener implements OnTouchListener {
	private TalentAdapter host;
	
	TalentTabTouchListener(TalentAdapter host) {
		this.host = host;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// setScaleX and setScaleY exist from API level 11, hence the version check before each
			// scale change.
			if (host.fragment.isHoneycombOrLater()) {
				v.setScaleX(0.95f);
				v.setScaleY(0.95f);
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_CANCEL) {
			if (host.fragment.isHoneycombOrLater()) {
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);
			}
		}
		
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (host.fragment.isHoneycombOrLater()) {
				v.setScaleX(1.0f);
				v.setScaleY(1.0f);
			}

			// 跳转到二级页面
			Intent intent = new Intent();
			intent.setClass(host.fragment.getActivity(),
					TalentEquipActivity.class);
			// The AppListBean is read from the view tag under suite_tag_flag; the adapter must set
			// that tag or the cast fails.
			intent.putExtra("tabName", ((AppListBean) v
					.getTag(com.solsalix.icp.R.id.suite_tag_flag)).getTabName());
			intent.putExtra("tabid", ((AppListBean) v
					.getTag(com.solsalix.icp.R.id.suite_tag_flag)).getTabId());
			host.fragment.getActivity().startActivity(intent);
		}
		
		// Returning true consumes every event, so the view's own click handling never runs and
		// navigation happens only here.
		return true;
	}

}
