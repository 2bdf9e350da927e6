/*
 * Shows a confirmation-style dialog with a title, a message and up to two buttons whose labels and
 * click callbacks callers supply. The constructor inflates the layout, keeps references to its
 * views and attaches an entry animation to the button panel. Each show restarts that animation
 * before the window appears, so the panel animates every time the dialog is shown. Button clicks
 * are routed through a small adapter that passes this dialog to the caller's callback, letting it
 * dismiss or inspect the dialog.
 */
package com.solsalix.icpview;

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

public class IcpCommonVersionDlg extends Dialog {
    private TextView mTitleView = null;
    private TextView mMsgView = null;
    private Button mBtnOk = null;
    private Button mBtnCancel = null;
    private Animation mPanelAnimation = null;

    public interface OnCommVerBtnClickListener {
        void onClick(IcpCommonVersionDlg dialog);
    }

    /**
     * Wraps a caller callback so a button click reports this dialog instead of the clicked view.
     */
    private class OnBtnClickListener implements View.OnClickListener {
        private OnCommVerBtnClickListener listener = null;
        
        public OnBtnClickListener(OnCommVerBtnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(IcpCommonVersionDlg.this); 
        }
    }

    public IcpCommonVersionDlg(Context context) {
        super(context, R.style.custom_dialog);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View v = inflater.inflate(R.layout.icplayout_commonversion_dlg, null);
        LinearLayout btnLay = (LinearLayout) v.findViewById(R.id.lay_btn);
        mTitleView = (TextView) v.findViewById(R.id.title);
        mMsgView = (TextView) v.findViewById(R.id.msg);
        mBtnOk = (Button) v.findViewById(R.id.btn_ok);
        mBtnCancel = (Button) v.findViewById(R.id.btn_cancel);
        mPanelAnimation = AnimationUtils.loadAnimation(context, R.anim.dlg_button_enter);
        // The animation is only attached here; show() starts it, so it does not play until the
        // dialog is shown.
        btnLay.setAnimation(mPanelAnimation);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }   
    
    @Override
    public void show() {
        // Restarting before super.show() makes the panel animate again on every show, not just the
        // first.
        mPanelAnimation.start();
        super.show();
    }

    /**
     * A String argument picks this overload over Dialog's CharSequence one, so text goes to the
     * layout's title view rather than the window title.
     */
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
    
    /**
     * Overridden so resource titles also land in the layout's title view instead of the window
     * title.
     */
    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setMessage(int resId) {
        mMsgView.setText(resId);
    }

    public void setMessage(String message) {
        mMsgView.setText(message);
    }

    public void setOkButton(int strId, OnCommVerBtnClickListener listener) {
        mBtnOk.setText(strId);
        mBtnOk.setOnClickListener(new OnBtnClickListener(listener));
        // Configuring a button also makes it visible, so only buttons that have been set need to
        // show.
        if (mBtnOk.getVisibility() != View.VISIBLE) mBtnOk.setVisibility(View.VISIBLE);
    }

    public void setCancelButton(int strId, OnCommVerBtnClickListener listener) {
        mBtnCancel.setText(strId);
        mBtnCancel.setOnClickListener(new OnBtnClickListener(listener));
        if (mBtnCancel.getVisibility() != View.VISIBLE) mBtnCancel.setVisibility(View.VISIBLE);
    }
}
