/*
 * Delivers LoadTask's outcome to the loader's current listener: what 0 passes the item list to
 * onLoaded, what 1 calls onError, and a null listener drops either. Other codes go to the base
 * Handler.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Handler;
import android.os.Message;

import java.util.List;

final class LoadHandler extends Handler {

    private HomeDataLoader home;

    LoadHandler(HomeDataLoader home) {
        super();

        this.home = home;
    }

    @Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0: {
            List list = (List) msg.obj;

            if (home.listener != null) {
                home.listener.onLoaded(list);
            }
            break;
        }
		case 1: {
            if (home.listener != null) {
                home.listener.onError();
            }
            break;
        }
		default:
			super.handleMessage(msg);
		}
	}
}
