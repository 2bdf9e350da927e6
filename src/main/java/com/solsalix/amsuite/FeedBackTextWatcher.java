/*
 * Enables the submit button only while the watched text is non-empty, switching its text colour
 * between green and white to match.
 */
package com.solsalix.amsuite;

import android.text.Editable;
import android.text.TextWatcher;

import com.solsalix.icp.R;

final class FeedBackTextWatcher implements TextWatcher {
    private FeedBackActivity activity;

    FeedBackTextWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }

    /**
     * The check runs on the final text after each edit. A single character already enables the
     * button, and clearing the field back to empty disables it and restores white text.
     */
    public final void afterTextChanged(Editable editable) {
        if (editable.toString().length() > 0) {
            this.activity.submitButton.setTextColor(this.activity.getResources()
                    .getColor(R.color.suite_green_bg));
            this.activity.submitButton.setEnabled(true);
            return;
        }
        this.activity.submitButton.setTextColor(this.activity.getResources()
                .getColor(R.color.suite_white));
        this.activity.submitButton.setEnabled(false);
    }

    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
