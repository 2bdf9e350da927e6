/*
 * Lays out tag views left to right and wraps to a new row when the next one would pass the right
 * edge, with spacing around every child and between rows. onMeasure and onLayout walk the children
 * with the same rule, so a change to one must be made to the other. Gone children take no space.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.solsalix.icp.R;

/**
 * 热门标签流式布局：标签从左到右排列，放不下时换行
 */
public class AnomalyHotView extends ViewGroup {
	private int spacing;

	public AnomalyHotView(Context context) {
		super(context);
		init();
	}

	public AnomalyHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		spacing = getResources().getDimensionPixelSize(R.dimen.suite_hotview_spacing);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int x = spacing;
		int y = spacing;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			// Children may be at most as large as their layout params.
			child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.AT_MOST));
			int w = child.getMeasuredWidth();
			// 当前行放不下则换行
			if (x + w + spacing > width && x > spacing) {
				// Reached only when x > spacing, so a child wider than the row stays on its own
				// row and no empty row is left; with width 100, spacing 10 and two 50px tags, the
				// second needs 70+50+10=130 > 100 and wraps.
				x = spacing;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			x += w + spacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// Height is the bottom of the last row plus one spacing.
		setMeasuredDimension(width, resolveSize(y + rowHeight + spacing, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int x = spacing;
		int y = spacing;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			if (x + w + spacing > width && x > spacing) {
				x = spacing;
				y += rowHeight + spacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			rowHeight = Math.max(rowHeight, h);
		}
	}
}
