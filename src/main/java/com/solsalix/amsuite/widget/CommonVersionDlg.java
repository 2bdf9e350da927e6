/*
 * Builds a version dialog from its own layout with a title, a message and two buttons, where the
 * button row slides in each time the dialog is shown. The flow is the same as the common dialog:
 * construct, set title, message and buttons, then show(). It has its own callback interface, so a
 * listener receives this dialog type.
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

import com.solsalix.amsuite.R;

public class CommonVersionDlg extends Dialog {
	private Button mBtnOk, mBtnCancel;
	private TextView mTitleView, mMsgView;
	private Animation mPanelAnimation;

	public CommonVersionDlg(Context context) {
		super(context, R.style.custom_dialog);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.layout_commonversion_dlg,
				null);
		LinearLayout btnLay = (LinearLayout) initView
				.findViewById(R.id.lay_btn);
		mTitleView = (TextView) initView.findViewById(R.id.title);
		mMsgView = (TextView) initView.findViewById(R.id.msg);
		mBtnOk = (Button) initView.findViewById(R.id.btn_ok);
		mBtnCancel = (Button) initView.findViewById(R.id.btn_cancel);
		// 加载动画
		mPanelAnimation = AnimationUtils.loadAnimation(context,
				R.anim.dlg_button_enter);
		// Attaching the animation does not play it; show() starts it.
		btnLay.setAnimation(mPanelAnimation);
		setContentView(initView);
		// Outside taps do not cancel the dialog, so the user has to act on one of the buttons.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// Restarting before super.show() makes the button row animate in again on every display.
		mPanelAnimation.start();
		super.show();
	}

	@Override
	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}

	public void setMessage(int resId) {
		mMsgView.setText(resId);
	}

	/**
	 * The parameter holds the message text itself, not a resource id.
	 */
	public void setMessage(String resId) {
		mMsgView.setText(resId);
	}

	public void setOkButton(int strId, OnCommVerBtnClickListener listener) {
		mBtnOk.setText(strId);
		mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
		// Setting a button also makes it visible, so a button shows only if the layout shows it or
		// it has been configured here.
		if (mBtnOk.getVisibility() != View.VISIBLE) {
			mBtnOk.setVisibility(View.VISIBLE);
		}
	}

	public void setCancelButton(int strId, OnCommVerBtnClickListener listener) {
		mBtnCancel.setText(strId);
		mBtnCancel.setOnClickListener(new OnBtnClickListener(listener));
		if (mBtnCancel.getVisibility() != View.VISIBLE) {
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}

	private class OnBtnClickListener implements View.OnClickListener {
		private OnCommVerBtnClickListener listener = null;

		public OnBtnClickListener(OnCommVerBtnClickListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// The stored listener is called without a check, so a null listener passed to either
			// button setter fails on click.
			listener.onClick(CommonVersionDlg.this);
		}
	}

	public interface OnCommVerBtnClickListener {
		void onClick(CommonVersionDlg dlg);
	}
}
