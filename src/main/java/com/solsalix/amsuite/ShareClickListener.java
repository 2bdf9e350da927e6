/*
 * Records a share click as action 2 and shows the share dialog. The dialog is built on the first
 * click from detailBean's name and URL, so detailBean must be loaded by then. It is cached on the
 * fragment and reused, and each click installs a fresh ShareDialogCallback.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.ShareDialog;
import com.solsalix.icp.R;

final class ShareClickListener implements View.OnClickListener {

	private AppDetailFragment fragment;

	ShareClickListener(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(final View v) {
		if (this.fragment.statsReporter == null) {
			this.fragment.statsReporter = new UserActionStore(
					this.fragment.getActivity());
		}
		this.fragment.statsReporter.recordAction(2, this.fragment.getResources()
				.getString(R.string.suite_share_click), "");
		if (this.fragment.shareDialog == null) {
			this.fragment.shareDialog = new ShareDialog(this.fragment.getActivity(),
				this.fragment.detailBean.getAppName(), this.fragment.detailBean
						.getUrl());
		}
		this.fragment.shareDialog.setCallback(new ShareDialogCallback(this));
		this.fragment.shareDialog.show();
	}
}
