/*
 * Calls refreshResults on the search activity for every broadcast it receives, and holds the
 * activity by a strong reference.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class SearchReceiver extends BroadcastReceiver
{
	private SuiteSearchActivity activity;

	public SearchReceiver(SuiteSearchActivity activity, Context context)
	{
		this.activity = activity;
		new WeakReference<Context>(context);
	}

	public void onReceive(Context context, Intent intent)
	{
		activity.refreshResults();
	}
}
