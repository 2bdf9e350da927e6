/*
 * Turns a cancel-button click into a ShareCallback.onShare call that carries the dialog bound at
 * construction.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 分享对话框取消按钮的点击监听
 */
final class ShareClickListener implements View.OnClickListener {

    private ShareDialog dialog;

    private ShareCallback callback = null;

    public ShareClickListener(ShareDialog dialog,ShareCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
    	// There is no null check, so setCallback must receive a non-null callback.
    	callback.onShare(dialog);
    }

}
