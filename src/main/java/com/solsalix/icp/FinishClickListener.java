/*
 * Click listener that finishes the IcpResultActivity it was built with, whichever view was
 * clicked.
 */
package com.solsalix.icp;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private IcpResultActivity activity;

    FinishClickListener(IcpResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
