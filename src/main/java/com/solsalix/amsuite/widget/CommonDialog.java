/*
 * Shows a custom-styled dialog with a title, a message and OK and cancel buttons, all inflated
 * from one layout. Callers set the text by resource id and attach one CommonCallback per button;
 * either button setter also makes its button visible. Touching outside the dialog does not cancel
 * it.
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
 * 通用对话框
 */
public final class CommonDialog extends Dialog {

	private TextView titleView;
	private TextView messageView;
	private Button okButton;
	private Button cancelButton;
	private Animation enterAnimation;
	
	public CommonDialog(Context context) {
		super(context, R.style.custom_dialog);
		// Inflated without a parent; setContentView below attaches it to the dialog window.
		View layout = LayoutInflater.from(context).inflate(R.layout.suite_layout_common_dlg, null);
		LinearLayout buttonLay = (LinearLayout) layout.findViewById(R.id.lay_btn);
		titleView = (TextView) layout.findViewById(R.id.title);
		messageView = (TextView) layout.findViewById(R.id.msg);
		okButton = (Button) layout.findViewById(R.id.btn_ok);
		cancelButton = (Button) layout.findViewById(R.id.btn_cancel);
		enterAnimation = AnimationUtils.loadAnimation(context, R.anim.suite_dlg_button_enter);
		// The animation is bound to the button row once here, and show restarts it, so the buttons
		// animate again on every show.
		buttonLay.setAnimation(enterAnimation);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}
	
	public final void setMessage(int messageResId){
		messageView.setText(messageResId);
	}
	
	public final void setOkButton(int okResId, CommonCallback callBack){
		okButton.setText(okResId);
		// Calling this again replaces the earlier listener and callback.
		okButton.setOnClickListener(new CommonClickListener(this, callBack));
		if (okButton.getVisibility() != View.VISIBLE) {
			okButton.setVisibility(View.VISIBLE);
		}
	}
	
	public final void setCancelButton(int cancelResId, CommonCallback callBack){
		cancelButton.setText(cancelResId);
		cancelButton.setOnClickListener(new CommonClickListener(this, callBack));
		if (cancelButton.getVisibility() != View.VISIBLE) {
			cancelButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void setTitle(int titleResId){
		// Writes to the layout's own title view rather than the window title.
		titleView.setText(titleResId);
	}
	
	@Override
	public final void show() {
		enterAnimation.start();
		super.show();
	}
	
}
