/*
 * Grid view that measures normally and then caps its height at three rows when the content is
 * taller. A row is estimated as a quarter of the screen width plus the values returned for 12.0F
 * and 18.0F.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 文件夹展开式内容布局，不固定高度，最大高度不能超过三行应用
 */
public class FolderContentView extends GridView {

	public FolderContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FolderContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int demiumHeight = getMeasuredHeight();
		Resources resources = getResources();
		int screenWidth = resources.getDisplayMetrics().widthPixels;
		// Assumes four icons across the full screen width; for example, a screen 1080 px wide
		// gives 270 px per icon.
		int appShortcutSize = screenWidth / 4;
		int appNameHeight= android.support.v4.app.b.b(getContext(), 12.0F);//文字的大概高度
		int appItemHeight = appShortcutSize + appNameHeight + android.support.v4.app.b.a(getContext(), 18.0F);//自定义的文件夹图标每一项的高度
		int maxHeight = appItemHeight * 3;
		if(demiumHeight > maxHeight) {
			// The width comes from the incoming spec's size, not from the measured width.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), maxHeight); 
		}
	}

}
