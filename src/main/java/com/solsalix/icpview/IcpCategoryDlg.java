/*
 * Builds a dialog in the custom dialog style whose content is an inflated layout holding a frame,
 * and callers put their own view into that frame with setCustomView after construction. Touches
 * outside the dialog do not close it. A nested adapter turns a view click into a callback that
 * receives this dialog.
 */
package com.solsalix.icpview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solsalix.icp.R;

public class IcpCategoryDlg extends Dialog {
	private Context mContext = null;
    private FrameLayout mDlgFrame = null;

    public interface OnCommBtnClickListener {
        void onClick(IcpCategoryDlg dialog);
    }

    /**
     * Adapts a plain view click into an OnCommBtnClickListener call, handing over the enclosing
     * dialog rather than the clicked view.
     */
    private class CommBtnClickListener implements View.OnClickListener {
        private OnCommBtnClickListener listener = null;
        
        public CommBtnClickListener(OnCommBtnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(IcpCategoryDlg.this);
        }
    }

    public IcpCategoryDlg(Context context) {
        super(context, R.style.custom_dialog);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        
        View v = inflater.inflate(R.layout.icplayout_category_dialog, null);
        mDlgFrame = (FrameLayout) v.findViewById(R.id.dlg_frame);
        setContentView(v);
        setCanceledOnTouchOutside(false);
    }   
    
    /**
     * Each call appends another child to the frame, so calling it twice shows both views; a view
     * that already has a parent cannot be added.
     */
    public void setCustomView(View v) {
    	mDlgFrame.addView(v);
    }
}
