/*
 * Receives the jump-to-app-list broadcast that DownloadFragment sends from its empty-state link
 * and registers for in b(). onReceive only checks that the weakly held fragment is still alive and
 * then returns.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 监听应用列表跳转的广播
 */
public final class JumpAppListReceiver extends BroadcastReceiver {
	private WeakReference fragmentRef;// 弱引用
	public JumpAppListReceiver(DownloadFragment owner, DownloadFragment fragment){
		this.fragmentRef = new WeakReference(fragment);
	}
    /**
     * 接收到广播后不做处理
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final DownloadFragment fragment = (DownloadFragment) this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
    }
}
