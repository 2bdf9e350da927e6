/*
 * Grid view that measures normally and then caps its height at three rows when it would be taller.
 * A row is the shortcut dimension plus the separator dimension plus the value returned for 18.0F.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.solsalix.icp.R;

/**
 * 最大高度不能超过三行应用
 */
public class FolderGridView extends GridView {

	public FolderGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FolderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int demiumHeight = getMeasuredHeight();
		int appShortcutSize = getResources().getDimensionPixelSize(R.dimen.suite_app_shortcut_size) + getResources().getDimensionPixelSize(R.dimen.suite_app_sep);
		int appNameHeight= android.support.v4.app.b.b(getContext(), 18.0F);//文字的大概高度
		int appItemHeight = appShortcutSize + appNameHeight;
		// For example, with a 200 px row the cap is 600 px: content measured at 900 px is cut to
		// 600 px, and content at 500 px is left as is.
		int maxHeight = appItemHeight * 3;
		if(demiumHeight > maxHeight){ 
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight); 
		}
	}

}
