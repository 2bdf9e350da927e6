/*
 * Shows the focus overlay whenever the input gains focus. Losing focus leaves the overlay as it
 * is; the fragment's hideOverlay is what hides it.
 */
package com.solsalix.icp;

import android.view.View;

final class InputFocusChangeListener implements View.OnFocusChangeListener {

	private IcpQueryFragment fragment;

	InputFocusChangeListener(IcpQueryFragment target) {
		fragment = target;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			fragment.focusOverlay.setVisibility(View.VISIBLE);
		}
	}

}
