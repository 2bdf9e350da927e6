/*
 * Main-thread handler that fills the TalentFragment it holds weakly. It takes the list in msg.obj
 * and hides the loading icon. It then shows either the item grid or an error text chosen by a
 * network check.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.b;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 填充页面数据的Handler，接收加载线程取得的数据
 */
final class TalentDataHandler extends Handler {
	private WeakReference fragmentRef;

	/**
	* 构造函数
	* @param fragment 要填充数据的Fragment
	* */
	public TalentDataHandler(TalentFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		TalentFragment fragment = (TalentFragment) fragmentRef.get();

		if (fragment != null) {
			fragment.loadingIcon.setVisibility(View.GONE);
			//处理已装宝贝数据 加载数据，填充数据
			ArrayList asList = (ArrayList) msg.obj;

			// An empty list gets a message instead of a grid. The no-network string is shown when
			// b.b returns false for the application context. Otherwise the data-error string is
			// shown, including when the fragment has no activity.
			if (asList.size() == 0) {
				fragment.loadingText.setVisibility(View.VISIBLE);
				fragment.loadingLayout.setVisibility(View.GONE);
				if (fragment.getActivity() != null && !b.b(fragment.getActivity()
						.getApplicationContext())) {
					fragment.loadingText
							.setText(com.solsalix.icp.R.string.suite_no_network);

				} else {
					fragment.loadingText
							.setText(com.solsalix.icp.R.string.suite_getdataerror);

				}
			} else {

				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.gridView.setVisibility(View.VISIBLE);
				// The list goes to the adapter as is; msg.obj must be an ArrayList or the cast
				// above throws ClassCastException.
				fragment.adapter.setData(asList);
			}

		}
	}
}
