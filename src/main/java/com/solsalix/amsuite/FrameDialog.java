/*
 * Dialog built on one inflated frame layout with a title bar, a default message, a frame for
 * custom views and an OK/Cancel button row. Setters fill these parts; setWaiting and setDatePicker
 * add inflated views into the frame. Button setters make the row, the button and the divider
 * visible and route clicks through a wrapper that passes this dialog to the caller's listener.
 */
package com.solsalix.amsuite;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class FrameDialog extends Dialog {
	
	private TextView mTitle = null;
	private ImageView mIcon = null;
	private LinearLayout mTitleLayout;
	private LinearLayout mBtnLayout;
	private FrameLayout mDlgFrame = null;
	private TextView mDefdultMsg = null;
	
	private Button btnOk = null;
	private Button btnCancel = null;
	private View line;
	
	private Context mContext;
	
	public FrameDialog(Context context){
	
		super(context,R.style.custom_dialog);
		mContext = context;
		init(context);
	}
	
	/**
	 * Every view field is bound here from the single inflated layout, so all setters depend on the
	 * constructor having run.
	 */
	private void init(Context context){
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		
		View contentView = (View)mInflater.inflate(R.layout.icp_dialog_frame, null);
		
		mTitle = (TextView) contentView.findViewById(R.id.dlg_title);
		mIcon = (ImageView) contentView.findViewById(R.id.dlg_icon);
		mTitleLayout = (LinearLayout)contentView.findViewById(R.id.title_template);
		mBtnLayout = (LinearLayout)contentView.findViewById(R.id.lay_btn);
		mDlgFrame = (FrameLayout) contentView.findViewById(R.id.dlg_frame);
		mDefdultMsg = (TextView) contentView.findViewById(R.id.default_msg);
		btnOk = (Button)contentView.findViewById(R.id.btn_ok);
		btnCancel = (Button)contentView.findViewById(R.id.btn_cancel);
		line = contentView.findViewById(R.id.line);
		
		setContentView(contentView);
		
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
	}
	
	public void setTitleVisible(int flag){
		mTitleLayout.setVisibility(flag);
	}
	
	public void setIcon(int iconId){
		
		mIcon.setImageResource(iconId);
	}
	
	public void setIcon(Drawable drawable){
		
		mIcon.setImageDrawable(drawable);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId) {
		mTitle.setText(titleId);
		
	}
	
	/**
	 * Adds rather than replaces, so calling this more than once stacks several views in the frame.
	 */
	public void setCustomView(View v){
		mDlgFrame.addView(v);
	}
	
	public void setMessage(int msgId){
		
		mDefdultMsg.setText(msgId);
	}
	
	public void setMessage(CharSequence msg){
		
		mDefdultMsg.setText(msg);
	}
	
	/**
	 * Hides the default message and the button row, then adds a waiting view with the given text
	 * resource; the title is hidden only when showTitle is false.
	 */
	public View setWaiting(boolean showTitle, int msg){
		
		if(!showTitle){
		    mTitleLayout.setVisibility(View.GONE);
		}
		mDefdultMsg.setVisibility(View.GONE);
		mBtnLayout.setVisibility(View.GONE);
		
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		View view = mInflater.inflate(R.layout.icp_layout_waiting, null);
		TextView tvMsg = (TextView) view.findViewById(R.id.text);
		tvMsg.setText(msg);
		
		setCustomView(view);
		return view;
	}
	
	public enum ERECOMMEND{
		ER_OK,
		ER_CANCEL,
	}
	
	/**
	 * Adds a DatePicker set to today's date from Calendar, with no change listener, and returns it
	 * so the caller can read the chosen date.
	 */
	public DatePicker setDatePicker(){
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		DatePicker mDatePicker = (DatePicker)mInflater.inflate(R.layout.icp_layout_date_picker, null);
		// Calendar.MONTH is zero-based, matching what DatePicker.init expects.
		mDatePicker.init(mYear, mMonth, mDay, null);
			
		setCustomView(mDatePicker);
		return mDatePicker;
	}
	
	/**
	 * Swaps the "ok" and "cancel" styles so the recommended button gets the highlighted style; any
	 * other value leaves both buttons as they are.
	 */
	@SuppressWarnings("deprecation")
	public void setRecommendButton(ERECOMMEND eR){
		if(eR == ERECOMMEND.ER_OK){
			btnOk.setBackgroundResource(R.drawable.dlg_btn_ok_bg);
			btnOk.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_ok_text_color));
			btnCancel.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);
			btnCancel.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_cancel_text_color));
		}
		else if(eR == ERECOMMEND.ER_CANCEL){
			btnCancel.setBackgroundResource(R.drawable.dlg_btn_ok_bg);
			btnCancel.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_ok_text_color));
			btnOk.setBackgroundResource(R.drawable.dlg_btn_cancel_bg);
			btnOk.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_cancel_text_color));
		}
	}
	
	/**
	 * Re-shows the row if setWaiting hid it; the divider is shown only when the button itself was
	 * not yet visible.
	 */
	public void setOkButton(int strId, OnCommBtnClickListener listener){
		if(mBtnLayout.getVisibility() == View.GONE){
			mBtnLayout.setVisibility(View.VISIBLE);
		}
		
		btnOk.setText(strId);
		btnOk.setOnClickListener(new CommBtnClickListener(listener));
		
		if(btnOk.getVisibility() != View.VISIBLE){
			btnOk.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOkButton(CharSequence str, OnCommBtnClickListener listener){
		if(mBtnLayout.getVisibility() == View.GONE){
			mBtnLayout.setVisibility(View.VISIBLE);
		}
		
		btnOk.setText(str);
		btnOk.setOnClickListener(new CommBtnClickListener(listener));
		
		if(btnOk.getVisibility() != View.VISIBLE){
			btnOk.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCancelButton(int strId, OnCommBtnClickListener listener){
		if(mBtnLayout.getVisibility() == View.GONE){
			mBtnLayout.setVisibility(View.VISIBLE);
		}
		
		btnCancel.setText(strId);
		btnCancel.setOnClickListener(new CommBtnClickListener(listener));
		
		if(btnCancel.getVisibility() != View.VISIBLE){
			btnCancel.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}
	
	public void setCancelButton(CharSequence str, OnCommBtnClickListener listener){
		if(mBtnLayout.getVisibility() == View.GONE){
			mBtnLayout.setVisibility(View.VISIBLE);
		}
		
		btnCancel.setText(str);
		btnCancel.setOnClickListener(new CommBtnClickListener(listener));
		
		if(btnCancel.getVisibility() != View.VISIBLE){
			btnCancel.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
	}
	
	
	public void setOkButtonEnable(boolean enable){
		
		btnOk.setEnabled(enable);
	}
	
	public void setCancelButtonEnable(boolean enable){
		
		btnCancel.setEnabled(enable);
	}
	
	public interface OnCommBtnClickListener{
		public void onClick(FrameDialog dialog);
	}
	
	private class CommBtnClickListener implements android.view.View.OnClickListener{
		
		private OnCommBtnClickListener listener = null;
		
		public CommBtnClickListener(OnCommBtnClickListener listener){
			this.listener = listener;
		}
		
		@Override
		public void onClick(View v) {
			
			// Throws NullPointerException if the button was set up with a null listener.
			listener.onClick(FrameDialog.this);
		}
	}
}
