/*
 * Loads the next AppGameFragment2 page on a load-more request: it shows the footer loading state,
 * pre-increments pageIndex and calls loadAppList with 5 and that page.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.ActionListener;

final class AppListLoadMoreListener implements ActionListener {
	private AppGameFragment2 owner;

	AppListLoadMoreListener(AppGameFragment2 owner) {
		this.owner = owner;
	}

	@Override
	public final void onAction() {
		this.owner.listView.setLoadingVisible(true);
        owner.loadAppList(5, ++(owner.pageIndex), owner.pageSize);
	}
}
