/*
 * Hides the fragment's guide image and dismisses its popup window, reaching the fragment through
 * the PopupAnimationListener that created this task.
 */
package com.solsalix.amsuite;

import android.view.View;

final class DismissPopupTask implements Runnable {

    private PopupAnimationListener listener;

    DismissPopupTask(PopupAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.guideImage.setVisibility(View.GONE);
        listener.fragment.popupWindow.dismiss();
    }
}
