/*
 * Looks up the category of one package by making a SingleAppRequest on the calling thread, and
 * returns null when the weakly held context has been collected.
 */
package com.solsalix.amsuite.data.acquire;

import android.content.Context;

import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.net.SingleAppRequest;

import java.lang.ref.WeakReference;

public class SingleAppAcquire {
    private WeakReference<Context> mContextRef;
    public SingleAppAcquire(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }
    public HomeCategory getAppCategory(String pkgname) {
        HomeCategory home = null;
        Context context = mContextRef.get();
        if (context != null) {
            // A new request is built on each call, and nothing is kept between lookups.
            SingleAppRequest request = new SingleAppRequest(context);
            home = request.getAppCategory(pkgname);
        }
        return home;
    }
}
