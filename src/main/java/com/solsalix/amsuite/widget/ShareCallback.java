/*
 * Receives the ShareDialog whose cancel button was pressed, by way of ShareClickListener.
 */
package com.solsalix.amsuite.widget;

/**
 * 分享对话框取消按钮的点击回调
 */
public interface ShareCallback {

    public abstract void onShare(ShareDialog dialog);

}
