/*
 * Steps the tip bubble: a click at position 0 moves it to secondRowIcon when that exists;
 * otherwise it dismisses and clears the fragment's popup.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.widget.popup.PopupTarget;

final class PopupClickListener implements View.OnClickListener {
	private MyAppsFragment fragment;

	PopupClickListener(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.popup.position == 0) {
			if (fragment.secondRowIcon != null) {
				fragment.popup.showAt(new PopupTarget(
						fragment.secondRowIcon), 1);
				return;
			}
		}
		fragment.popup.dismiss();
		fragment.popup = null;
	}
}
