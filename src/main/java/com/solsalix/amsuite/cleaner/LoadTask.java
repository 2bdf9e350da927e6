/*
 * A Runnable that calls loadCategories and posts the outcome to the loader's handler: what 0 with
 * the list on success, or what 1 after any exception.
 */
package com.solsalix.amsuite.cleaner;

import android.os.Message;

import java.util.List;

public final class LoadTask implements Runnable {

    private HomeDataLoader home;

    public LoadTask(HomeDataLoader home) {
        this.home = home;
    }

    @Override
	public final void run() {
        try {
            List list = HomeDataLoader.loadCategories(home, home.appContext);

			Message msg = new Message();
			msg.what = 0;
			msg.obj = list;
            home.handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            home.handler.sendEmptyMessage(1);
        }
    }

}
