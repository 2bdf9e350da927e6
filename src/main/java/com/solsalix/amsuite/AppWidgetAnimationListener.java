/*
 * Finishes the AppWidgetActivity once the animation it listens to ends; repeat and start events
 * are ignored.
 */
package com.solsalix.amsuite;

import android.view.animation.Animation;

final class AppWidgetAnimationListener implements Animation.AnimationListener {
    private AppWidgetActivity activity;

    AppWidgetAnimationListener(AppWidgetActivity activity) {
        this.activity = activity;
    }

    public final void onAnimationEnd(Animation animation) {
        this.activity.finish();
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationStart(Animation animation) {
    }
}
