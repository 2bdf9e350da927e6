package com.solsalix.amsuite;

import com.solsalix.amsuite.data.FeedbackRequest;

/**
 * Sends the feedback off the UI thread, then tells FeedBackHandler the result: what 0 when the
 * server answered result 0, else what 1.
 */
final class FeedBackSubmitRunnable implements Runnable {
    private FeedBackActivity activity;
    private String content;
    private String email;
    private FeedbackRequest request;

    FeedBackSubmitRunnable(FeedBackActivity activity, String content, String email, FeedbackRequest request) {
        this.activity = activity;
        this.content = content;
        this.email = email;
        this.request = request;
    }

    @Override
    public final void run() {
        int result = this.request.submitFeedback(this.content, this.email);
        this.activity.progressDialog.sendEmptyMessage(result == 0 ? 0 : 1);
    }
}
