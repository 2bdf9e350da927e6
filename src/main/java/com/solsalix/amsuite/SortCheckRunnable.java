/*
 * Checks the app-sort button in the main activity's bottom group when run.
 */
package com.solsalix.amsuite;

import com.solsalix.icp.R;

final class SortCheckRunnable implements Runnable
{
private MainActivity activity;
	
	SortCheckRunnable(MainActivity activity) { this.activity = activity; }

	@Override
	public final void run() {
		this.activity.bottomGroup.check(R.id.btn_appsort);
	}
}
