/*
 * Any message, whatever its code, calls target.refreshList(target), but only while the weakly held
 * fragment is still reachable.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class WeakHandler2 extends Handler
{
	private AppGameFragment3 target;

	private WeakReference ownerRef;

	public WeakHandler2(AppGameFragment3 target, AppGameFragment3 fragment)
	{
		this.target = target;
		ownerRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message message)
	{
		if ((AppGameFragment3) ownerRef.get() != null)
		{
			target.refreshList(target);
		}
	}
}
