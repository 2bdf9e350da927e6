/*
 * Asks the user to confirm an app download, showing the app's name, description, size and icon
 * above two configurable buttons. The caller fills these through the setters, attaches the app's
 * bean with setBean, sets the buttons and then calls show(). Tapping the title panel opens the
 * app's detail screen with that bean and closes the dialog; the buttons report back through this
 * class's own callback interface.
 */
package com.solsalix.amsuite.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.amsuite.AppDetailActivity;
import com.solsalix.amsuite.AppDetailBean;
import com.solsalix.amsuite.R;

public class DownloadAppConfirmDlg extends Dialog{
	private Button mBtnOk, mBtnCancel;
	private TextView mNameView,mDescView,mSizeView;
	private ImageView mIconView;
	private Animation mPanelAnimation;
	private LinearLayout mTitlePanel;
	private AppDetailBean mBean;
	

	public DownloadAppConfirmDlg(Context context) {
		super(context,R.style.custom_dialog);
		init(context);
	}

	/**
	 * The context is final because the title panel listener uses it later to start the detail
	 * activity.
	 */
	private void init(final Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View initView = inflater.inflate(R.layout.layout_download_dlg, null);
		LinearLayout btnLay = (LinearLayout)initView.findViewById(R.id.lay_btn);
		mTitlePanel = (LinearLayout)initView.findViewById(R.id.lay_panel);
		mNameView = (TextView)initView.findViewById(R.id.appname);
		mDescView = (TextView)initView.findViewById(R.id.appdesc);
		mSizeView = (TextView)initView.findViewById(R.id.appsize);
		mIconView = (ImageView)initView.findViewById(R.id.icon);
		mBtnOk = (Button)initView.findViewById(R.id.btn_ok);
		mBtnCancel=(Button)initView.findViewById(R.id.btn_cancel);
		// 加载动画
		mPanelAnimation = AnimationUtils.loadAnimation(context,R.anim.dlg_button_enter);
		// The button row carries the animation, and show() starts it.
		btnLay.setAnimation(mPanelAnimation);
		setContentView(initView);
		setCanceledOnTouchOutside(false);
		mTitlePanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until setBean is given a non-null bean, tapping the title panel does nothing.
				if(mBean!=null){
					Intent intent = new Intent(context,AppDetailActivity.class);
					// The bean travels under the key "id", so the detail screen must read it with
					// that key.
					intent.putExtra("id", mBean);
					context.startActivity(intent);
					DownloadAppConfirmDlg.this.dismiss();
				}
			}
		});
	}
	@Override
	public void show() {
		// The animation restarts before each display, so the button row slides in every time.
		mPanelAnimation.start();
		super.show();
	}
	
	public void setAppName(String name){
		mNameView.setText(name);
	}
	
	public void setAppdesc(String desc){
		mDescView.setText(desc);
	}
	
	public void setAppSize(String size){
		mSizeView.setText(size);
	}
	
	public void setIconView(Drawable drawable){
		mIconView.setImageDrawable(drawable);
	}
	/**
	 * Only stored here; the bean is read when the title panel is tapped, so it can be set or
	 * replaced before or after show().
	 */
	public void setBean(AppDetailBean bean) {
		this.mBean = bean;
	}
	
	public void setOkButton(int strId,OnCommBtnClickListener listener){
		mBtnOk.setText(strId);
		mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
		// Configuring a button also makes it visible.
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
	
	
	
	public Button getmBtnCancel() {
		return mBtnCancel;
	}
	/**
	 * This replaces only the field, not the view in the dialog's layout, so a later
	 * setCancelButton changes the new button rather than the one on screen.
	 */
	public void setmBtnCancel(Button mBtnCancel) {
		this.mBtnCancel = mBtnCancel;
	}
	private class OnBtnClickListener implements View.OnClickListener{
		private OnCommBtnClickListener listener = null;
		public OnBtnClickListener(OnCommBtnClickListener listener) {
			this.listener = listener;
		}
		@Override
		public void onClick(View v) {
			// The listener is called as given, so a null listener passed to a button setter fails
			// when that button is tapped.
			listener.onClick(DownloadAppConfirmDlg.this);
		}
	}
	public interface OnCommBtnClickListener{
		void onClick(DownloadAppConfirmDlg dlg);
	}
	
}
