/*
 * On a submit click, checks network availability first. With a network, it shows the feedback
 * dialog and submits the email and content text; otherwise it shows a no-network toast.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class FeedBackSubmitListener implements View.OnClickListener {
    private FeedBackActivity activity;

    FeedBackSubmitListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (HttpUtil.isNetworkAvailable(this.activity
                .getApplicationContext())) {
            // The dialog is shown before submitting, and FeedBackHandler dismisses it when the
            // result message arrives.
            this.activity.showFeedbackDialog();
            this.activity.emailEdit.getText().toString();
            this.activity.submitFeedback(this.activity.emailEdit.getText()
                    .toString(), this.activity.contentEdit.getText().toString());
            return;
        }
        this.activity.showToast(R.string.suite_no_net);
    }
}
