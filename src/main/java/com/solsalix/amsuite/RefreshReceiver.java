/*
 * Calls refreshdata on the strongly held fragment for every broadcast, passing the weakly held
 * host, which is null once that host has been collected.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class RefreshReceiver extends BroadcastReceiver {

    private AppGameFragment4 adapter;

    private WeakReference fragmentRef;

    public RefreshReceiver(AppGameFragment4 fragment, AppGameFragment4 host) {
        this.adapter = fragment;
        this.fragmentRef = new WeakReference<AppGameFragment4>(host);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppGameFragment4 fie = (AppGameFragment4) fragmentRef.get();
        adapter.refreshdata(fie);
    }
}
