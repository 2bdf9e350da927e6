/*
 * Loads the next page when the list asks for more. When offline, it shows a toast and ends the
 * list's loading state without changing the page. Otherwise it increments the fragment's page
 * before requesting, so after the first page (page 0) the first load-more asks for page 1 with the
 * fragment's pageSize of 10.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.widget.ActionListener;
import com.solsalix.icp.R;

final class LoadMoreListener implements ActionListener {
    LoadMoreListener(AppGameFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The listener reads and writes the fragment's package-private page, listView and tabId fields
     * directly.
     */
    private AppGameFragment fragment;

    @Override
    public final void onAction() {
        // 如果网络已经不可用。
        if (!HttpUtil.isNetworkAvailable(fragment.c())) {
            // 提示网络不可用。
        	fragment.showToast(R.string.suite_no_network);
            // 终止加载的工作。
        	fragment.listView.finishLoading(false);
        } else {
            // 页码加1。
        	fragment.page++;
            // 设置列表的更多。
        	fragment.listView.setLoadingVisible(true);
            // 更新数据信息。
        	fragment.loadApps(Integer.valueOf(fragment.tabId).intValue(),
                    fragment.page, fragment.pageSize);
        }
    }
}
