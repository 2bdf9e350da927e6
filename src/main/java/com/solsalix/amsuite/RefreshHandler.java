/*
 * Any message calls refreshdata on the fragment, but only while the weakly held host is still
 * alive; message contents are ignored.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class RefreshHandler extends Handler {

    private AppGameFragment4 fragment;

    private WeakReference fragmentRef;

    public RefreshHandler(AppGameFragment4 adapter, AppGameFragment4 host) {
        this.fragment = adapter;
        this.fragmentRef = new WeakReference<AppGameFragment4>(host);
    }

    @Override
    public void handleMessage(Message msg) {
        AppGameFragment4 fie = (AppGameFragment4) fragmentRef.get();
        if (fie == null) {
            return;
        }
        fragment.refreshdata(fragment);
    }
}
