/*
 * Main-thread handler for the uninstall list. When UninstallListLoadThread posts what 1, it hides
 * the loading panel. It then shows the loaded apps with a click listener that opens app details,
 * or the empty text if there are none. The fragment is held weakly and skipped once gone or
 * detached.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 当内部应用信息列表读取完成时，将填充界面的数据
 */
final class UninstallHandler extends Handler {
	private final WeakReference fragmentRef;
	public UninstallHandler(UninstallFragment fragment) {
		this.fragmentRef = new WeakReference(fragment);
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		UninstallFragment fragment = (UninstallFragment) this.fragmentRef
				.get();
		if (fragment != null && fragment.getActivity() != null) {
			switch (msg.what) {
			case 1:
				// Invisible, so the loading panel keeps its space.
				fragment.loadingLayout.setVisibility(View.INVISIBLE);
				// The list is read from fragment.appList rather than msg.obj; both refer to the
				// list the loading thread put in obj.
				if (fragment.appList.size() > 0) {
					
					fragment.adapter.setItems(fragment.appList);
					fragment.listView.setAdapter(fragment.adapter);
					// 点击进入应用详情
					fragment.listView.setOnItemClickListener(new UninstallItemClickListener(this, fragment));
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.emptyText.setVisibility(View.GONE);
				} else {
					fragment.emptyText.setVisibility(View.VISIBLE);
				}
				break;

			// Any other what value is ignored.
			default:
				break;
			}

		}

	}

}
