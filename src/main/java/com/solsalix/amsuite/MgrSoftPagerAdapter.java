/*
 * Backs a pager with the activity's fragments list: the int-taking method returns the fragment at
 * that position and b reports the list size, so the list must be filled before the pager reads it.
 */
package com.solsalix.amsuite;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;

final class MgrSoftPagerAdapter extends w
{
	private MgrSoftActivity activity;

	public MgrSoftPagerAdapter(MgrSoftActivity activity, q fragmentManager) {
		super(fragmentManager);
		this.activity = activity;
	}

	@Override
	public final Fragment a(int position) {
		return (Fragment) this.activity.fragments.get(position);
	}

	@Override
	public final int b() {
		return this.activity.fragments.size();
	}
}
