/*
 * A dialog built from the icp_dialog_frame layout, with a title bar holding an icon and text, a
 * default message, a frame for custom content, and a bar with OK and Cancel buttons. Callers fill
 * it through setters after construction: title, icon, message, custom views, a waiting view or a
 * date picker, and buttons paired with an OnCommBtnClickListener. Each button click goes through
 * CommBtnClickListener, which hands this dialog to the callback so it can be dismissed or read.
 * Touching outside the window does not cancel it.
 */
package com.solsalix.icputil;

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

import com.solsalix.icp.R;

import java.util.Calendar;

/**
 * 
 * <p>
 * Function: Icp dialog
 * 
 */
public class IcpFrameDialog extends Dialog {

    private TextView mTitle = null;

    private ImageView mIcon = null;

    private FrameLayout mDlgFrame = null;

    /**
     * The plain message text; setWaiting hides it.
     */
    private TextView mDefdultMsg = null;

    private Button btnOk = null;

    private Button btnCancel = null;

    /**
     * Divider that is made visible whenever either button is made visible.
     */
    private View line;

    private Context mContext;

    /**
     * Container of both buttons; setWaiting hides it, and any setOkButton or setCancelButton call
     * shows it again.
     */
    private LinearLayout mBtnLayout;

    /**
     * Holds the icon and title; setTitleVisible and setWaiting change its visibility.
     */
    private LinearLayout mTitleLayout;

    /** Types of recommended buttons */
    public enum ERECOMMEND
    {
        /**
         * Chooses which button gets the ok-style background and text color in setRecommendButton.
         */
        ER_OK, ER_CANCEL
    }

    public IcpFrameDialog(Context context) {
        // The custom_dialog style is applied before init sets the content view.
        super(context, R.style.custom_dialog);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent; setContentView then attaches it as the whole dialog content.
        View initView = LayoutInflater.from(context).inflate(
                R.layout.icp_dialog_frame, null);

        mTitle = (TextView) initView.findViewById(R.id.dlg_title);
        mIcon = (ImageView) initView.findViewById(R.id.dlg_icon);
        mTitleLayout = (LinearLayout) initView.findViewById(R.id.title_template);
        mBtnLayout = (LinearLayout) initView.findViewById(R.id.lay_btn);

        mDlgFrame = (FrameLayout) initView.findViewById(R.id.dlg_frame);
        mDefdultMsg = (TextView) initView.findViewById(R.id.default_msg);
        btnOk = (Button) initView.findViewById(R.id.btn_ok);
        btnCancel = (Button) initView.findViewById(R.id.btn_cancel);

        line = initView.findViewById(R.id.line);

        setContentView(initView);
        setCanceledOnTouchOutside(false);
    }
    
    /**
     * setting title is visible
     */
    public void setTitleVisible(int flag) {
    	// flag is a View visibility constant such as View.VISIBLE or View.GONE, passed through
    	// unchanged.
    	mTitleLayout.setVisibility(flag);
    }

    /**
     * Modify dialog box icon
     * 
     * @param iconId
     *            : icon resId
     */
    public void setIcon(int iconId) {
        mIcon.setImageResource(iconId);
    }

    /**
     * Modify dialog box icon
     * 
     * @param drawable
     *            : icon drawable
     */
    public void setIcon(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
    }

    /**
     * Modify dialog box title
     * 
     * @param title
     *            : title string
     */
    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    /**
     * Modify dialog box title
     * 
     * @param titleId
     *            : title resId
     */
    @Override
    public void setTitle(int titleId) {
        mTitle.setText(titleId);
    }

    /**
     * @interface:Set dialog box custom interface
     * @param v
     *            : Custom view
     */
    public void setCustomView(View v) {
        // Views are added, never replaced, so each call stacks one more child in the FrameLayout;
        // setWaiting and setDatePicker add theirs through here too.
        mDlgFrame.addView(v);
    }

    /**
     * Modify the message dialog box
     * 
     * @param msgId
     *            : msgId title resId
     */
    public void setMessage(int msgId) {
        mDefdultMsg.setText(msgId);
    }

    /**
     * Modify the message dialog box
     * 
     * @param msg
     */
    public void setMessage(CharSequence msg) {
        mDefdultMsg.setText(msg);
    }
    
    /**
     * displays a wait view in the dialog
     * 
     * @param showTitle
     * @param msg
     * @return
     */
    public View setWaiting(boolean showTitle, int msg) {
        // When showTitle is true the title keeps whatever visibility it had; this method only
        // hides it, never shows it.
        if (!showTitle) {
            mTitleLayout.setVisibility(View.GONE);
        } 
        // Message and buttons are hidden so only the waiting view remains; a later setOkButton or
        // setCancelButton brings the button bar back.
        mDefdultMsg.setVisibility(View.GONE);
        mBtnLayout.setVisibility(View.GONE);
        
        View view = LayoutInflater.from(mContext).inflate(R.layout.icp_layout_waiting,null);
        TextView tvMsg = (TextView) view.findViewById(R.id.text);
        // msg is a string resource id, so setText(int) resolves it.
        tvMsg.setText(msg);
        setCustomView(view);
        // The inflated view is returned so the caller can update or remove it later.
        return view;
    }
    
    /**
     * 
     * @description 设置一个DatePicker
     */
    public DatePicker setDatePicker() {
        // Today's date in the default time zone seeds the picker; Calendar.MONTH is zero-based,
        // matching what DatePicker.init expects.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); 
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        
        DatePicker picker = (DatePicker) LayoutInflater.from(mContext).inflate(R.layout.icp_layout_date_picker,null);
        // With a null listener, the chosen date is read back from the returned picker.
        picker.init(mYear, mMonth, mDay, null);
        setCustomView(picker);
        return picker;
    }
    
    /**
     * Modified color recommendation buttons</br>
     * ER_OK:the OK button color is made the default value</br>
     * ER_CANCEL:The Cancel button color is made the default value
     * 
     * @param recommend
     */
    public void setRecommendButton(ERECOMMEND recommend) {
        // ER_OK gives OK the ok-style background and text color and Cancel the cancel style;
        // ER_CANCEL swaps them. Any other value, including null, leaves both buttons unchanged.
        if (recommend == ERECOMMEND.ER_OK) {
            btnOk.setBackgroundResource(R.drawable.icpdlg_btn_ok_bg);
            btnOk.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_ok_text_color));
            
            btnCancel.setBackgroundResource(R.drawable.icpdlg_btn_cancel_bg);
            btnCancel.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_cancel_text_color));
        } else if (recommend == ERECOMMEND.ER_CANCEL) {
            btnCancel.setBackgroundResource(R.drawable.icpdlg_btn_ok_bg);
            btnCancel.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_ok_text_color));
            
            btnOk.setBackgroundResource(R.drawable.icpdlg_btn_cancel_bg);
            btnOk.setTextColor(mContext.getResources().getColorStateList(R.color.dlg_btn_cancel_text_color));
        }
    }

    /**
     * 设置OK按钮属性
     * 
     * @param strId
     * @param listener
     */
    public void setOkButton(int strId, OnCommBtnClickListener listener) {
        // The bar may have been hidden by setWaiting, so setting a button shows it again.
        if (mBtnLayout.getVisibility() == View.GONE) {
            mBtnLayout.setVisibility(View.VISIBLE);
        }
        
        btnOk.setText(strId);
        // Each call replaces the earlier listener; the wrapper passes this dialog to the callback.
        btnOk.setOnClickListener(new CommBtnClickListener(listener));
        // The button and the divider are made visible together, on the first call that finds the
        // button hidden.
        if (btnOk.getVisibility() != View.VISIBLE) {
            btnOk.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置OK按钮属性
     * 
     * @param str  String
     * @param listener
     */
    public void setOkButton(CharSequence str, OnCommBtnClickListener listener) {
        if (mBtnLayout.getVisibility() == View.GONE) {
            mBtnLayout.setVisibility(View.VISIBLE);
        }
        
        // Same steps as the resource-id overload, with literal text.
        btnOk.setText(str);
        btnOk.setOnClickListener(new CommBtnClickListener(listener));
        if (btnOk.getVisibility() != View.VISIBLE) {
            btnOk.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 设置Cancel按钮属性
     * 
     * @param strId
     * @param listener
     */
    public void setCancelButton(int strId, OnCommBtnClickListener listener) {
        if (mBtnLayout.getVisibility() == View.GONE) {
            mBtnLayout.setVisibility(View.VISIBLE);
        }
        
        // Mirrors setOkButton for Cancel, including showing the bar and the divider.
        btnCancel.setText(strId);
        btnCancel.setOnClickListener(new CommBtnClickListener(listener));
        if (btnCancel.getVisibility() != View.VISIBLE) {
            btnCancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置Cancel按钮属性
     * 
     * @param str  String
     * @param listener
     */
    public void setCancelButton(CharSequence str, OnCommBtnClickListener listener) {
        if (mBtnLayout.getVisibility() == View.GONE) {
            mBtnLayout.setVisibility(View.VISIBLE);
        }
        
        btnCancel.setText(str);
        btnCancel.setOnClickListener(new CommBtnClickListener(listener));
        if (btnCancel.getVisibility() != View.VISIBLE) {
            btnCancel.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置OK按钮可用状态
     * 
     * @param enable
     */
    public void setOkButtonEnable(boolean enable) {
        // A disabled button does not deliver clicks, so its listener is not called.
        btnOk.setEnabled(enable);
    }

    /**
     * 设置Cancel按钮可用状态
     * 
     * @param enable
     */
    public void setCancelButtonEnable(boolean enable) {
        btnCancel.setEnabled(enable);
    }

    /**
     * 按钮点击协议
     * 
     */
    public interface OnCommBtnClickListener {
        /**
         * Receives the dialog whose button was clicked, so one listener can serve several dialogs.
         */
        public void onClick(IcpFrameDialog dialog);
    }

    /**
     * 按钮点击适配，主要用于保存Dialog
     * 
     */
    private class CommBtnClickListener implements View.OnClickListener {
        // 回调接口,主要是实现点击按钮后的具体动作，如：ok 或者cancel
        private OnCommBtnClickListener listener = null;

        /**
         * 构造函数
         * 
         * @param listener
         *            listener，具体实现onClick回调
         */
        public CommBtnClickListener(OnCommBtnClickListener listener) {
            this.listener = listener;
        }

        /**
         * 重写父类方法
         * 
         * @param v
         *            点击的View
         */
        @Override
        public void onClick(View v) {
            // Passes the outer dialog, not the clicked View, to the caller's callback.
            listener.onClick(IcpFrameDialog.this);
        }
    }

}
