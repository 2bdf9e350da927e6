/*
 * Loads the next game page when the list asks for more: it shows the footer loading state,
 * pre-increments pageIndex and requests that page.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.ActionListener;

final class AppGameLoadMoreListener implements ActionListener {
	private AppGameFragment3 owner;

	AppGameLoadMoreListener(AppGameFragment3 fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onAction() {
		this.owner.listView.setLoadingVisible(true);
		this.owner.loadPage(2, ++this.owner.pageIndex, this.owner.pageSize);
	}
}
