/*
 * Finishes the guide popup after an animation ends. With autoDismiss set it starts the fragment's
 * out-animation with a 4000 ms start offset; otherwise it posts a DismissPopupTask that hides the
 * guide image and dismisses the popup.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.view.animation.Animation;

final class PopupAnimationListener implements Animation.AnimationListener {

    final AppGameFragment4 fragment;
    private boolean autoDismiss;

    public PopupAnimationListener(AppGameFragment4 fragment, boolean autoDismiss) {
        this.fragment = fragment;
        this.autoDismiss = autoDismiss;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (autoDismiss) {
            fragment.guideImage.setAnimation(fragment.outAnimation);
            fragment.outAnimation.setStartOffset(4 * 1000);
            fragment.outAnimation.startNow();
        } else {
            // A Handler built this way uses the calling thread's looper, so the dismissal runs
            // after this callback returns.
            Handler handler = new Handler();
            handler.post(new DismissPopupTask(this));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}
