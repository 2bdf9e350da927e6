/*
 * Closes the feedback screen by finishing FeedBackActivity whenever the attached view is clicked.
 */
package com.solsalix.amsuite;

import android.view.View;

final class FeedBackCloseListener implements View.OnClickListener {
    private FeedBackActivity activity;

    FeedBackCloseListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
