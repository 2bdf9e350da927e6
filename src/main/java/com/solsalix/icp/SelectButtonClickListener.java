/*
 * Opens the category popup, building it on the first tap and reshowing it on later taps. While the
 * popup is showing, the select text gets the select_down drawable.
 */
package com.solsalix.icp;

import android.graphics.drawable.Drawable;
import android.view.View;

final class SelectButtonClickListener implements View.OnClickListener {

	private IcpQueryFragment fragment;

	SelectButtonClickListener(IcpQueryFragment target) {
		fragment = target;
	}

	@Override
	public void onClick(View arg0) {
		if (fragment.categoryPopup == null) {
			fragment.showCategoryPopup();
		} else {
			fragment.categoryPopup.showAsDropDown(
					fragment.rootView.findViewById(R.id.select_btn), 0, 1);
		}
		// CategoryPopupDismissListener swaps the drawable back to select_right when the popup
		// closes.
		if (fragment.categoryPopup.isShowing()) {
			Drawable right = fragment.c()
					.getResources().getDrawable(R.drawable.select_down);
			fragment.selectText.setCompoundDrawablesWithIntrinsicBounds(null, null,
					right, null);
		}
	}

}
