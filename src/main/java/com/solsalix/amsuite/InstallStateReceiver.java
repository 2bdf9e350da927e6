package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.icp.R;

/**
 * On the download count broadcast, sets the button and bar from b.a's result: 100 with the open
 * label if the package is present, else 0 with download. Before detailBean is loaded nothing changes.
 */
public final class InstallStateReceiver extends BroadcastReceiver {

	private AppDetailFragment fragment;

	public InstallStateReceiver(AppDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (this.fragment.detailBean == null) {
			return;
		}
		if (b.a(context).contains(this.fragment.detailBean.getPackageName())) {
			this.fragment.downloadButton.setText(R.string.suite_open);
			this.fragment.progressBar.setProgress(100);
		} else {
			this.fragment.downloadButton.setText(R.string.suite_download);
			this.fragment.progressBar.setProgress(0);
		}
	}
}
