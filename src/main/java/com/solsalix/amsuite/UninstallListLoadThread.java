/*
 * Background thread that runs loadUserApps with the fragment's context. It then sends message what
 * 1, with appList as obj, to refreshHandler so the list is filled on the main thread.
 */
package com.solsalix.amsuite;

import android.os.Message;

final class UninstallListLoadThread extends Thread {
	private UninstallFragment fragment;

	/**
	 * @param fragment the fragment to set
	 */
	UninstallListLoadThread(UninstallFragment fragment) {
		super();
		this.fragment = fragment;
	}
	@Override
	public final void run() {
		super.run();
		// 最费时间的，读取所有已装应用，因此独开一个线程
		fragment.loadUserApps(fragment.context);
		// 通知主线程更新界面
		Message msg = fragment.refreshHandler.obtainMessage();
		// 1 is the only what value UninstallHandler acts on.
		msg.what = 1;
		msg.obj = fragment.appList;
		fragment.refreshHandler.sendMessage(msg);
	}

}
