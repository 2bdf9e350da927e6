/*
 * Retries the failed detail load from the error screen. Without a network it only shows a toast.
 * Otherwise it hides the retry views, shows the loading layout and calls the activity's
 * startDownload with appBean's getAppIdAlt().
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class RetryClickListener4 implements View.OnClickListener {
    private DetailMessageHandler handler;

    RetryClickListener4(DetailMessageHandler detailMessageHandler) {
        this.handler = detailMessageHandler;
    }

    @Override
    public final void onClick(View view) {
        if (!HttpUtil.isNetworkAvailable(this.handler.activity.getApplicationContext())) {
            this.handler.activity.showToast(R.string.suite_no_network);
            return;
        }
        this.handler.activity.refreshButton.setVisibility(View.GONE);
        this.handler.activity.disconnectView.setVisibility(View.GONE);
        this.handler.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.handler.activity.startDownload(this.handler.activity.appBean.getAppIdAlt());
    }
}
