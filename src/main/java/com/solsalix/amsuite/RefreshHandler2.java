/*
 * Calls refreshListAdapter on the weakly held fragment for any message, because message.what is
 * never read; once the fragment has been collected it does nothing.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 应用列表的刷新处理器
 */
final class RefreshHandler2 extends Handler {
	/**
	 * AppGameFragment2的弱引用
	 */
	private WeakReference fragmentRef;

	/**
	 * 构造器
	 * @param fragment AppGameFragment2
	 */
	public RefreshHandler2(AppGameFragment2 fragment) {
		this.fragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		AppGameFragment2 fragment  = (AppGameFragment2)fragmentRef.get();
		if (fragment != null) {
				fragment.refreshListAdapter(fragment);
		}
	}
}
