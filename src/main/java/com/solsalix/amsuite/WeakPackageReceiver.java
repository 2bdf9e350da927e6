/*
 * Each broadcast, whatever its intent, calls target.refreshList with the weakly held fragment,
 * which is null once collected; target itself is held strongly.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class WeakPackageReceiver extends BroadcastReceiver
{
	private AppGameFragment3 target;

	private WeakReference ownerRef;

	public WeakPackageReceiver(AppGameFragment3 target, AppGameFragment3 fragment)
	{
		this.target = target;
		ownerRef = new WeakReference(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		AppGameFragment3 fragment = (AppGameFragment3) ownerRef.get();
		target.refreshList(fragment);
	}
}
