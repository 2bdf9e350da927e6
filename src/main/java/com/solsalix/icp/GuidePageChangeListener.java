/*
 * Page-change listener for the guide pager. When a(int) receives page index 1, it wires that
 * page's start button to a StartButtonClickListener, which reads this object's activity field.
 */
package com.solsalix.icp;

import android.support.v4.view.V;
import android.view.View;
import android.widget.Button;

public final class GuidePageChangeListener implements V {

	final IcpGuidePageActivity activity;

	public GuidePageChangeListener(IcpGuidePageActivity target) {
		activity = target;
	}

	@Override
	public void a(int i) {
		switch (i) {
		default:
			break;

		// Each call for page 1 attaches a new listener, which replaces the previous one on the
		// same button.
		case 1:
			((Button) ((View) activity.pageViews.get(i)).findViewById(R.id.start))
					.setOnClickListener(new StartButtonClickListener(this));
			break;
		}
	}

	@Override
	public void a(int i, float f, int j) {
	}

	@Override
	public void b(int i) {
	}
}
