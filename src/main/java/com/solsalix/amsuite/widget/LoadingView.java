/*
 * Loading panel for embedding in layouts, built in code; it inflates LoadingDialog's layout as
 * children of this LinearLayout.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.solsalix.icp.R;

/**
 * 加载画面
 */
public final class LoadingView extends LinearLayout {

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	public LoadingView(Context context) {
		super(context);
		inflate(getContext(), R.layout.suite_layout_common_hloading, this);
	}
}
