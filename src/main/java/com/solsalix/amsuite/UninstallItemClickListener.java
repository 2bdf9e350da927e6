/*
 * Row click handler for the uninstall list: it passes field a of the clicked appList entry to
 * UninstallFragment.openAppDetails. Positions match because the same appList backs the adapter.
 */
package com.solsalix.amsuite;

import android.support.v4.b.a;
import android.view.View;
import android.widget.AdapterView;

final class UninstallItemClickListener implements
		AdapterView.OnItemClickListener {
	private UninstallFragment fragment;

	/**
	 * @param fragment the fragment to set
	 */
	UninstallItemClickListener(UninstallHandler host, UninstallFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		UninstallFragment.openAppDetails(fragment.getActivity(),
				((a) fragment.appList.get(position)).a);
	}

}
