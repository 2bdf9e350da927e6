/*
 * When the category popup closes, puts the select_right drawable back on the select text,
 * replacing the select_down one that SelectButtonClickListener sets while the popup shows.
 */
package com.solsalix.icp;

import android.graphics.drawable.Drawable;
import android.widget.PopupWindow;

final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {

	private IcpQueryFragment fragment;

	CategoryPopupDismissListener(IcpQueryFragment target) {
		fragment = target;
	}
	
	@Override
	public void onDismiss() {
		Drawable right = fragment.c().getResources().getDrawable(R.drawable.select_right);
		fragment.selectText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
	}

}
