/*
 * Linear layout that, after a normal measure pass, can enlarge itself to a fraction of the
 * screen's width or height. It uses separate fractions for portrait and landscape, read from
 * layout attributes. A zero fraction, the default, leaves that dimension as first measured.
 */
package com.solsalix.icputil;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solsalix.icp.IcpResourceIds;

/**
 * 
 * @ClassName: IcpWeightedLinearLayout
 * @Description: 按屏幕宽高比例调整大小的布局
 * 
 */
public class IcpWeightedLinearLayout extends LinearLayout {
	private float portraitHeightRatio;
	private float portraitWidthRatio;

	public IcpWeightedLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray a = context.obtainStyledAttributes(attrs,
				IcpResourceIds.resourceIds);
		// Indexes 0 to 3 follow the order of IcpResourceIds.resourceIds; an unset attribute yields
		// 0, which disables that adjustment.
		landscapeWidthRatio = a.getFloat(0, 0.0f);
		portraitWidthRatio = a.getFloat(1, 0.0f);
		portraitHeightRatio = a.getFloat(3, 0.0f);
		landscapeHeightRatio = a.getFloat(2, 0.0f);
		a.recycle();
	}

	public IcpWeightedLinearLayout(Context context) {
		super(context);
	}

	private float landscapeWidthRatio;
	private float landscapeHeightRatio;

	// 横向竖向屏幕宽高判断
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthPixels = getContext().getResources().getDisplayMetrics().widthPixels;
		int heightPixels = getContext().getResources().getDisplayMetrics().heightPixels;
		// A square screen counts as landscape.
		boolean isVertical = widthPixels < heightPixels;
		boolean measureSpecChanged = false;
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);// 第一次先按照原有方式和大小填充
		int actualWidth = getMeasuredWidth();
		int actualHeight = getMeasuredHeight();
		int expectedWidth = actualWidth;
		int expectedHeight = actualHeight;
		// 宽高的设定
		int finalWidthSpec = MeasureSpec.makeMeasureSpec(actualWidth,
				MeasureSpec.EXACTLY);
		int finalHeightSpec = MeasureSpec.makeMeasureSpec(actualHeight,
				MeasureSpec.EXACTLY);
		// 设定按照百分比比例的宽高
		float widthRatio = isVertical ? portraitWidthRatio : landscapeWidthRatio;
		// Width grows only under AT_MOST when the first pass came out narrower than the target.
		// For example, a 1080-pixel-wide screen with ratio 0.9 gives 972, so a 600-pixel measure
		// becomes exactly 972.
		if (widthSpecMode == MeasureSpec.AT_MOST && widthRatio > 0
				&& actualWidth < widthPixels * widthRatio) {
			expectedWidth = (int) (widthPixels * widthRatio);
			finalWidthSpec = MeasureSpec.makeMeasureSpec(expectedWidth,
					MeasureSpec.EXACTLY);
			measureSpecChanged = true;
		}
		float heightRatio = isVertical ? portraitHeightRatio : landscapeHeightRatio;
		// Height changes only when the first pass matched the screen height exactly; for example,
		// 1920 with ratio 0.5 gives 960, so this can shrink as well as grow.
		if (heightPixels == actualHeight && heightRatio > 0) {
			expectedHeight = (int) (heightRatio * heightPixels);
			finalHeightSpec = MeasureSpec.makeMeasureSpec(expectedHeight,
					MeasureSpec.EXACTLY);
			measureSpecChanged = true;
		}
		if (measureSpecChanged) {
			// The second pass uses EXACTLY specs, keeping any unchanged dimension at its
			// first-pass size.
			super.onMeasure(finalWidthSpec, finalHeightSpec);
		}
	}

}
