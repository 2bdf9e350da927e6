/*
 * A ListView with no added behaviour; both constructors pass straight through.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 功能列表
 */
public class AppListview extends ListView {

	public AppListview(Context context) {
		super(context);
	}

	public AppListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
