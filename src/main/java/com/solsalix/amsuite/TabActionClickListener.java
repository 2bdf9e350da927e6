/*
 * Click handler for the guide bubble that TalentFragment2.loadContent creates on first run. A
 * click at step 3 moves the bubble to the first item of the first tab; any other click dismisses
 * it and clears the fragment's reference.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.View.OnClickListener;

import com.solsalix.amsuite.widget.popup.PopupBubble;
import com.solsalix.amsuite.widget.popup.PopupTarget;

/**
 * 引导气泡的点击监听器
 */
final class TabActionClickListener implements OnClickListener {
	private TalentFragment2 fragment;

	/**
	 * @param fragment the fragment to set
	 */
	TabActionClickListener(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		// 气泡仍指向分数区域时，移到第一个条目上；否则关闭
		if (fragment.guide != null
				&& fragment.guide.position == 3) {
			// loadContent builds at least seven tabs, so index 0 exists; a null first item closes
			// the bubble instead of moving it.
			View firstItem = ((TalentFragment) fragment.tabFragments.get(0)).getFirstItemView();
			if (firstItem == null) {
				fragment.guide.dismiss();
				fragment.guide = null;
			} else {
				fragment.guide.showAt(new PopupTarget(firstItem),
						4);
			}
		} else {
			if (fragment.guide != null)
				fragment.guide.dismiss();
			fragment.guide = null;
		}
	}

}
