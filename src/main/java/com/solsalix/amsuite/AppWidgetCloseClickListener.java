/*
 * Responds to a click by calling startOpenAnimation on the AppWidgetActivity it was built with.
 */
package com.solsalix.amsuite;

import android.view.View;

final class AppWidgetCloseClickListener implements View.OnClickListener {
    private AppWidgetActivity activity;

    AppWidgetCloseClickListener(AppWidgetActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.startOpenAnimation();
    }
}
