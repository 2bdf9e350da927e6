/*
 * Sends a message with what = 1 to the fragment's downloadCallback handler, delivered 1200 ms
 * later.
 */
package com.solsalix.amsuite;

import android.os.Message;

final class DelayedMessageTask implements Runnable {

    private AppGameFragment4 fragment;

    DelayedMessageTask(AppGameFragment4 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        Message msg = fragment.downloadCallback.obtainMessage();
        msg.what = 1;
        fragment.downloadCallback.sendMessageDelayed(msg, 1200);
    }
}
