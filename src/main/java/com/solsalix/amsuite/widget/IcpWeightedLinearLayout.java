/*
 * Linear layout that can stretch itself to a fraction of the screen, using ratios for each
 * orientation read from styled attributes. After a normal measure, it measures again with EXACTLY
 * specs in two cases: the width spec is AT_MOST and the measured width is below ratio × screen
 * width, or the measured height equals the screen height. A ratio of 0 turns off either case.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

import com.solsalix.amsuite.ThemeAttrs;

/**
 * 权重 线性布局
 */
public class IcpWeightedLinearLayout extends LinearLayout {
	private float portraitWidthRatio;
	private float landscapeWidthRatio;
	private float portraitHeightRatio;
	private float landscapeHeightRatio;

	public IcpWeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, ThemeAttrs.styleAttrs);
		// The indices follow the order of ThemeAttrs.styleAttrs: 0 and 1 are landscape and
		// portrait width, 2 and 3 are landscape and portrait height.
		landscapeWidthRatio = typedArray.getFloat(0, 0.0f);
		portraitWidthRatio = typedArray.getFloat(1, 0.0f);
		portraitHeightRatio = typedArray.getFloat(3, 0.0f);
		landscapeHeightRatio = typedArray.getFloat(2, 0.0f);
		typedArray.recycle();
	}

	/**
	 * Built this way, all four ratios stay 0, so onMeasure never changes the normal result.
	 */
	public IcpWeightedLinearLayout(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Resources resources = getContext().getResources();
		DisplayMetrics displayMetrics = resources.getDisplayMetrics();
		int width = displayMetrics.widthPixels;
		int height = displayMetrics.heightPixels;
		boolean isPortrait = false;
		// A square screen counts as landscape.
		if (width < height) {
			isPortrait = true;
		}

		int widthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		boolean change = false;
		int measureWidth = getMeasuredWidth();
		int measureHeight = getMeasuredHeight();
		// Built in advance so that when only one dimension is changed, the other keeps its
		// first-pass size.
		int newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY);
		int newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measureHeight, MeasureSpec.EXACTLY);
		float widthRatio = isPortrait ? portraitWidthRatio : landscapeWidthRatio;

		if (widthMeasureSpecMode == MeasureSpec.AT_MOST && widthRatio > 0.0f) {
			// For example, a portrait screen 1080 px wide with ratio 0.8 gives 864; a measured
			// width of 600 is widened to exactly 864.
			float limit = (float) width * widthRatio;
			if ((float) measureWidth < limit) {
				newWidthMeasureSpec = MeasureSpec.makeMeasureSpec((int) limit, MeasureSpec.EXACTLY);
				change = true;
			}
		}
		float heightRatio = isPortrait ? portraitHeightRatio : landscapeHeightRatio;
		if (height == measureHeight && heightRatio > 0.0f) {
			newHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightRatio*height), MeasureSpec.EXACTLY);
			change = true;
		}
		if (change) {
			super.onMeasure(newWidthMeasureSpec, newHeightMeasureSpec);
		}
	}
}
