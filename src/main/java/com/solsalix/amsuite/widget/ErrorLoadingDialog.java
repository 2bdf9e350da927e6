/*
 * One dialog that holds a loading section and an error section. setLoadingVisible and
 * setErrorVisible switch each section on or off independently, so moving from loading to error
 * takes both calls. The error section has a message and a row with three buttons, try, net and
 * try-arg, each wired to a RetryCallback through ErrorClickListener. setTitle changes the loading
 * text rather than a window title.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 错误显示对话框
 */
public final class ErrorLoadingDialog extends Dialog {
	private TextView loadingText;
	private LoadingLayout loadingLayout;
	private LinearLayout errorLayout;
	private TextView errorText;
	private Button netButton;
	private Button tryButton;
	private Button tryArgButton;
	private LinearLayout errorButtonLayout;

	public ErrorLoadingDialog(Context context) {
		super(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(R.layout.suite_layout_init_loading,
				null);
		loadingText = (TextView) layout.findViewById(R.id.loading_text);
		layout.findViewById(R.id.loading_view);
		loadingLayout = (LoadingLayout) layout
				.findViewById(R.id.loading_lay);
		errorLayout = (LinearLayout) layout.findViewById(R.id.error_lay);
		errorText = (TextView) layout.findViewById(R.id.error_text);
		tryButton = (Button) layout.findViewById(R.id.error_btn_try);
		netButton = (Button) layout.findViewById(R.id.error_btn_net);
		tryArgButton = (Button) layout.findViewById(R.id.error_btn_try_arg);
		errorButtonLayout = (LinearLayout) layout
				.findViewById(R.id.error_btn_lay);
		setContentView(layout);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示错误选择
	 */
	public final void showErrorButtons(int rid) {
		// Shows the whole error button row; whether each button inside it appears depends on that
		// button's own visibility.
		errorButtonLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置系统默认重试监听器
	 * 
	 * @param callback
	 *            重试响应函数
	 */
	public final void setTryListener(RetryCallback callback) {
		// Only the try button is forced visible when its listener is set; the net and try-arg
		// buttons keep whatever visibility the layout gives them.
		if (tryButton.getVisibility() != View.VISIBLE) {
			tryButton.setVisibility(View.VISIBLE);
		}
		tryButton.setOnClickListener(new ErrorClickListener(this, callback));
	}

	/**
	 * 设置加载过程的可见性
	 * 
	 * @param visible
	 *            加载过程可见性,是否显示加载过程
	 */
	public final void setLoadingVisible(boolean visible) {
		if (visible) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden section takes no space.
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public final void hideTryButton(int rid) {
		tryButton.setVisibility(View.GONE);
	}

	/**
	 * 设置单独网络重试监听器
	 * 
	 * @param callback
	 *            重试响应函数
	 */
	public final void setTryArgListener(RetryCallback callback) {
		tryArgButton.setOnClickListener(new ErrorClickListener(this, callback));
	}

	/**
	 * 设置错误的可见性
	 * 
	 * @param visible
	 *            错误可见性,是否显示错误
	 */
	public final void setErrorVisible(boolean visible) {
		if (visible) {
			errorLayout.setVisibility(View.VISIBLE);
		} else {
			// GONE, so a hidden error section leaves no gap.
			errorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置错误文本
	 * 
	 * @param textRes
	 *            错误信息资源ID
	 */
	public final void setErrorText(int textRes) {
		// Takes a string resource ID, not text.
		errorText.setText(textRes);

	}

	/**
	 * 设置设置网络的监听器
	 * 
	 * @param callback
	 *            点击响应函数
	 * 
	 */
	public final void setNetListener(final RetryCallback callback) {
		netButton.setOnClickListener(new ErrorClickListener(this, callback));
	}

	/**
	 * 设置加载文本
	 * 
	 * @param textRes
	 *            文本资源ID
	 */
	@Override
	public final void setTitle(int textRes) {
		loadingText.setText(textRes);
	}

	/**
	 * 设置加载文本
	 * 
	 * @param title
	 *            文本
	 */
	@Override
	public final void setTitle(CharSequence title) {

		loadingText.setText(title);
	}

}
