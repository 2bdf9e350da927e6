/*
 * Builds a styled dialog from a custom layout with a title, a message and up to two buttons whose
 * row slides in with an animation. Callers set the texts and buttons after construction and before
 * show(). Each button wraps the caller's callback so the callback receives this dialog.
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

public class CommonDlg extends Dialog{
	private Button mBtnOk,mBtnCancel;
	private TextView mTitleView,mMsgView,mVersionnumber;
	private Animation mPanelAnimation;
	
	

	public CommonDlg(Context context) {
		super(context,R.style.custom_dialog);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.layout_common_dlg, null);
		LinearLayout btnLay = (LinearLayout)initView.findViewById(R.id.lay_btn);
		mTitleView = (TextView)initView.findViewById(R.id.title);
		mMsgView = (TextView)initView.findViewById(R.id.msg);
		mBtnOk = (Button)initView.findViewById(R.id.btn_ok);
		mBtnCancel=(Button)initView.findViewById(R.id.btn_cancel);
		// 加载动画
		mPanelAnimation = AnimationUtils.loadAnimation(context,R.anim.dlg_button_enter);
		// The animation is attached to the button row here, but it only plays when show() starts
		// it.
		btnLay.setAnimation(mPanelAnimation);
		setContentView(initView);
		// Tapping outside the dialog does not close it; only the buttons or code can.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void show() {
		// The animation is restarted before the window appears, so the button row slides in again
		// on every show, not just the first.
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
	 * Despite the parameter name, this takes the message text itself, not a resource id.
	 */
	public void setMessage(String resId) {
		mMsgView.setText(resId);
	}
	public void setOkButton(int strId,OnCommBtnClickListener listener){
		mBtnOk.setText(strId);
		mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
		// Forces the button visible, so calling this is what reveals the button if the layout or
		// earlier code hid it.
		if(mBtnOk.getVisibility()!=View.VISIBLE){
			mBtnOk.setVisibility(View.VISIBLE);
		}
	}
	public void setCancelButton(int strId,OnCommBtnClickListener listener){
		mBtnCancel.setText(strId);
		mBtnCancel.setOnClickListener(new OnBtnClickListener(listener));
		if(mBtnCancel.getVisibility()!=View.VISIBLE){
			mBtnCancel.setVisibility(View.VISIBLE);
		}
	}
	private class OnBtnClickListener implements View.OnClickListener{
		private OnCommBtnClickListener listener = null;
		public OnBtnClickListener(OnCommBtnClickListener listener) {
			this.listener = listener;
		}
		@Override
		public void onClick(View v) {
			// The wrapped listener is called without a null check, so the listener passed to
			// setOkButton or setCancelButton must not be null.
			listener.onClick(CommonDlg.this);
		}
	}
	public interface OnCommBtnClickListener{
		void onClick(CommonDlg dlg);
	}
}
