/*
 * Finishes the fragment's activity when the jump broadcast registered in the fragment's b arrives.
 * The fragment is held weakly, so once it has been collected the receiver does nothing.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class FinishReceiver extends BroadcastReceiver {
	private WeakReference fragmentRef;

	public FinishReceiver(AppDetailFragment appDetailActivity,
			AppDetailFragment appDetailFragment) {
		this.fragmentRef = new WeakReference(appDetailFragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppDetailFragment fragment =
				(AppDetailFragment) this.fragmentRef.get();
		if (fragment != null) {
			fragment.getActivity().finish();
		}
	}
}
