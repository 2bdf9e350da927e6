/*
 * Turns a button click into a CommonCallback.onAction call that carries the dialog bound at
 * construction.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 通用对话框按钮的点击监听
 */
final class CommonClickListener implements View.OnClickListener {

    private CommonDialog dialog;

    private CommonCallback callback = null;

    public CommonClickListener(CommonDialog dialog,CommonCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
    	// The callback is called with no null check, so it must be non-null.
    	callback.onAction(dialog);
    }

}
