/*
 * Handles the retry button shown by AppGameFragment's error views. When still offline, it only
 * shows a toast. Otherwise it hides the error layout, button and text, shows the loading layout,
 * and requests the fragment's current page again. Because LoadMoreListener increments page before
 * requesting, a retry after a failed load-more asks for that same page.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

final class NetworkRetryListener implements android.view.View.OnClickListener {
    NetworkRetryListener(AppGameFragment fragment) {
        this.fragment = fragment;
    }

    private AppGameFragment fragment;

    @Override
    public final void onClick(View v) {
        // 如果网络不可用。
        if (!HttpUtil.isNetworkAvailable(fragment.context)) {
            // 显示提示。
        	fragment.showToast(R.string.suite_no_network);
        } else {
            // 隐藏错误提示布局。
        	fragment.errorLayout.setVisibility(View.GONE);
        	fragment.retryButton.setVisibility(View.GONE);
        	fragment.failureText.setVisibility(View.GONE);        	
        	fragment.loadingLayout.setVisibility(View.VISIBLE);
        	// 从后台加载数据
        	fragment.loadApps(Integer.valueOf(fragment.tabId).intValue(),
        			fragment.page, fragment.pageSize);
        }
    }
}
