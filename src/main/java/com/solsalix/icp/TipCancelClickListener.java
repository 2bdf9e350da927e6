/*
 * Dismisses the push tip bar. With a current item, it stores hidden = 1 and the current
 * elapsedRealtime, which HomePushLoadTask reads to keep the item hidden for two hours. In every
 * case the item is then dropped and the bar hidden.
 */
package com.solsalix.icp;

import android.os.SystemClock;
import android.view.View;

import com.solsalix.icp.data.HomePushData;

final class TipCancelClickListener implements View.OnClickListener {
	private IcpQueryFragment fragment;

	TipCancelClickListener(IcpQueryFragment target) {
        fragment = target;
    }

	@Override
	public void onClick(View v) {
		if (fragment.pushItem != null) {
			long now = SystemClock.elapsedRealtime();
			HomePushData store = new HomePushData();
			store.updatePushHiddenAndLst(fragment.hostContext, fragment.pushItem.getNewsId(), 1, now);
			fragment.pushItem.setTime(now);
		}
		fragment.pushItem = null;
		fragment.tipsBar.setVisibility(View.GONE);
	}

}
