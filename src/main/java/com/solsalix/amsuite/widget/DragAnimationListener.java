/*
 * After a cell's move animation, places the view at its target position at the cell's size.
 */
package com.solsalix.amsuite.widget;

import android.view.View;
import android.view.animation.Animation;

final class DragAnimationListener implements Animation.AnimationListener {
	private DraggableCellView cell;
	private View view;
	private int left;
	private int top;

	DragAnimationListener(DraggableCellView cell_, View view_, int left_,
			int top_) {
		this.cell = cell_;
		this.view = view_;
		this.left = left_;
		this.top = top_;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// View animations move only the drawing, so the real bounds are set here; for example,
		// left 100 and top 40 on an 80 by 60 cell give bounds (100, 40, 180, 100).
		this.view.layout(this.left, this.top, this.left + this.cell.cellWidth,
				this.top + this.cell.cellHeight);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
