/*
 * Dialog holding the common loading layout, with a text line and a loading section; setTitle sets
 * that text and showLoading makes the section visible.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 加载对话框
 */
public final class LoadingDialog extends Dialog {
	private TextView loadingText;
	private LoadingLayout loadingLayout;

	public LoadingDialog(Context context) {
		super(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.suite_layout_common_hloading,
				null);
		loadingText = (TextView) layout
				.findViewById(R.id.loading_text);
		layout.findViewById(R.id.loading_view);
		loadingLayout = (LoadingLayout) layout
				.findViewById(R.id.loading_lay);
		setContentView(layout);
		// Touches outside the window do not close it.
		setCanceledOnTouchOutside(false);
	}

	public final void showLoading(boolean refresh) {
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Both overloads write into the loading text instead of a window title.
	 */
	@Override
	public final void setTitle(int resId) {
		loadingText.setText(resId);
	}

	@Override
	public final void setTitle(CharSequence title) {
		loadingText.setText(title);
	}
}
