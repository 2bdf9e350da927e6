/*
 * With no network according to HttpUtil.isNetworkAvailable, only a toast is shown; otherwise the
 * error views are hidden, the loading layout is shown, and the next page for tab 3 is requested
 * with pageIndex incremented first, as in RefreshCallback.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class RetryLoadListener implements View.OnClickListener {

    private AppGameFragment4 fragment;

    RetryLoadListener(AppGameFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!HttpUtil.isNetworkAvailable(fragment.getActivity())) {
            fragment.showToast(R.string.suite_no_network);
        } else {
            fragment.errorLayout.setVisibility(View.GONE);
            fragment.refreshButton.setVisibility(View.GONE);
            fragment.disconnectView.setVisibility(View.GONE);
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadGameData(3, ++fragment.pageIndex, fragment.pageSize);
        }
    }
}
