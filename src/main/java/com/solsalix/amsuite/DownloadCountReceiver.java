/*
 * Refreshes the download fragment's lists when the download-count broadcast arrives.
 * DownloadFragment registers it in b() for the action that broadcastDownloadCount sends, and s()
 * unregisters it.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 监听下载数量变化的广播
 */
public final class DownloadCountReceiver extends BroadcastReceiver {
	private WeakReference fragmentRef;// 弱引用
	private DownloadFragment owner;
	
	public DownloadCountReceiver(DownloadFragment owner, DownloadFragment fragment){
		this.owner=owner;
		this.fragmentRef = new WeakReference(fragment);
	}
    /**
     * 接收到广播后，已完成列表不为空时刷新列表
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final DownloadFragment fragment = (DownloadFragment) this.fragmentRef.get();
        if (fragment == null) {
            return;
        }
        
        // A refresh happens only when the finished list already has entries; otherwise the
        // broadcast is ignored.
        if (fragment.finishedItems.size() > 0) {
        	owner.refreshList(fragment);
        }
    }
}
