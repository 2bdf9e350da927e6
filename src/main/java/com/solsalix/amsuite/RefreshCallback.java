/*
 * On a load-more action, shows the list's loading indicator and requests the next page for tab 3,
 * incrementing pageIndex before the call.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.ActionListener;

final class RefreshCallback implements ActionListener {

    private AppGameFragment4 fragment;

    RefreshCallback(AppGameFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {
        fragment.listView.setLoadingVisible(true);
        fragment.loadGameData(3, ++fragment.pageIndex, fragment.pageSize);
    }
}
