/*
 * Calls refreshListAdapter on the strongly held fragment for any intent, passing the fragment kept
 * in the weak reference. Neither the intent nor its action is read, and the value from get() is
 * passed on unchanged, which is null once that fragment has been collected.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 应用列表刷新时的广播接收器
 */
public final class RefreshReceiver2 extends BroadcastReceiver {
	/**
	 * AppGameFragment2的弱引用
	 */
	private WeakReference fragmentRef;
	private AppGameFragment2 fragment;
	/**
	 * 构造器
	 * @param appGameFragment 负责刷新列表的碎片
	 * @param fragment 被弱引用的碎片
	 */
	public RefreshReceiver2(AppGameFragment2 appGameFragment,AppGameFragment2 fragment) {
		this.fragment=appGameFragment;
		this.fragmentRef = new WeakReference(fragment);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AppGameFragment2 fragmentv2 = (AppGameFragment2)fragmentRef.get();
		this.fragment.refreshListAdapter(fragmentv2);
	}
}
