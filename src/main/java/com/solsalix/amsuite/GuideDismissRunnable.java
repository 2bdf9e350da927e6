/*
 * Hides the guide image and dismisses the guide popup; GuideAnimationListener posts it after the
 * hide animation ends.
 */
package com.solsalix.amsuite;

import android.view.View;

final class GuideDismissRunnable implements Runnable {
	private GuideAnimationListener listener;

	GuideDismissRunnable(GuideAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.owner.guideImage.setVisibility(View.GONE);
		this.listener.owner.guidePopup.dismiss();
	}
}
