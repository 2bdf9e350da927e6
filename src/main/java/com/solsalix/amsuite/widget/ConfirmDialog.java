/*
 * Two-button confirmation dialog with a title and a message, whose button row animates in. The
 * constructor inflates the layout and keeps its views. setTitle and setMessage fill in the text,
 * and the button setters attach a ConfirmCallback through ConfirmClickListener and make that
 * button visible. Neither button dismisses the dialog itself; that is left to the callbacks.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 对话框
 */
public final class ConfirmDialog extends Dialog {
	private Button cancelButton;
	private Button okButton;
	private TextView messageView;
	private TextView titleView;
	private Animation enterAnimation;

	public ConfirmDialog(Context context) {
		super(context, R.style.custom_dialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(
				R.layout.suite_layout_commonversion_dlg, null);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.lay_btn);
		titleView = (TextView) view.findViewById(R.id.title);
		messageView = (TextView) view.findViewById(R.id.msg);
		okButton = (Button) view.findViewById(R.id.btn_ok);
		cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		this.enterAnimation = AnimationUtils.loadAnimation(
				context, R.anim.suite_dlg_button_enter);
		layout.setAnimation(enterAnimation);
		setContentView(view);
		// Touches outside the window do not close the dialog.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 确定按钮
	 * 
	 * @param resId
	 *            标题资源ID
	 * @param callback
	 *            确定回调动作
	 */
	public final void setOkButton(int resId,
			ConfirmCallback callback) {
		okButton.setText(resId);
		okButton.setOnClickListener(new ConfirmClickListener(this, callback));
		// Only a button that has been set is forced visible; the other keeps the layout's
		// visibility.
		if (okButton.getVisibility() != View.VISIBLE) {
			okButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 *            消息内容
	 */
	public final void setMessage(String message) {
		messageView.setText(message);
	}

	/**
	 * 取消按钮
	 * 
	 * @param resId
	 *            标题资源ID
	 * @param callback
	 *            取消后回调动作
	 */
	public final void setCancelButton(int resId,
			ConfirmCallback callback) {
		cancelButton.setText(resId);
		cancelButton
				.setOnClickListener(new ConfirmClickListener(this, callback));
		if (cancelButton.getVisibility() != View.VISIBLE) {
			cancelButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Both overloads write into the layout's title view instead of the window title that Dialog
	 * would set.
	 */
	@Override
	public final void setTitle(int resId) {
		titleView.setText(resId);
	}

	@Override
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public final void show() {
		// Restarting the animation before showing makes the button row animate on every show.
		this.enterAnimation.start();
		super.show();
	}
}
