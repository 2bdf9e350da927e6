/*
 * Dialog asking for a new folder name, with confirm and cancel buttons whose handlers the caller
 * attaches; the typed text is read back through getInputText.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.solsalix.amsuite.R;

public class NewFloderDlg extends Dialog{
	private EditText mEdName;
	private Button mBtnConfirm;
	private Button mBtnCancel;
	
	public NewFloderDlg(Context context) {
		super(context,R.style.newFolder_dialog);
		init(context);
	}
	
	private void init(Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.layout_dlg_add_folder, null);
		mEdName = (EditText) initView.findViewById(R.id.ed_name);
		mBtnConfirm = (Button) initView.findViewById(R.id.btn_ok);
		mBtnCancel = (Button) initView.findViewById(R.id.btn_cancel);
		setContentView(initView);
		// 弹出输入框时自动显示软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
	
	@Override
	public void show() {
		super.show();
	}
	
	public interface OnBtnClickListener{
		public void onClick(Dialog dialog);
	}
	public String getInputText(){
		return mEdName.getText().toString();
	}
	/**
	 * Wraps the caller's listener so it receives this dialog rather than the tapped button,
	 * letting it dismiss the dialog or read the name.
	 */
	private class BtnClickListener implements View.OnClickListener{
		private OnBtnClickListener listener = null;
		public BtnClickListener(OnBtnClickListener listener){
			this.listener = listener;
		}
		@Override
		public void onClick(View v) {
			listener.onClick(NewFloderDlg.this);
		}
	}
	/**
	 * Each call replaces the button's previous listener; a button with none set does nothing when
	 * tapped, not even close the dialog.
	 */
	public void setBtnConfirmClickListener(OnBtnClickListener lis){
		mBtnConfirm.setOnClickListener(new BtnClickListener(lis));
	}
	public void setBtnCancelClickListener(OnBtnClickListener lis){
		mBtnCancel.setOnClickListener(new BtnClickListener(lis));
	}
}
