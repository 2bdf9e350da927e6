/*
 * Applies AppListLoadTask's outcome to the fragment's views. A what 0 message appends the page to
 * appList and refreshes the adapter, what 1 shows an error and decrements pageIndex, and what 2
 * shows the empty view. Every case is skipped when the fragment has been collected or c() returns
 * null.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 加载应用列表后的结果处理器
 *
 */
final class LoadResultHandler extends Handler {
	/**
	 * AppGameFragment2的弱引用
	 */
	private final WeakReference fragmentRef;//避免内存泄露
	
	/**
	 * 构造器
	 * @param fragment AppGameFragment2
	 */
	public LoadResultHandler(AppGameFragment2 fragment){
		this.fragmentRef = new WeakReference(fragment);
	}
	
	/**
	 * 父类处理消息的方法覆写
	 * @param message 消息
	 */
	@Override
	public void handleMessage(Message message) {
		AppGameFragment2 fragment = (AppGameFragment2)fragmentRef.get();
		
		if (fragment != null && fragment.c() != null) {
			//依据消息类型进行处理
			switch (message.what) {
				case 0://更新ListView
					// 清除视图加载中的状态
					fragment.errorLayout.setVisibility(View.GONE);
					fragment.loadingLayout.setVisibility(View.GONE);

					ArrayList addlist = (ArrayList)message.obj;

					if(addlist!=null)
					fragment.appList.addAll(addlist);

					ArrayList list = fragment.appList;// 获取已加载的全部数据
					// With data in appList this branch ends the list's loading and breaks; only an
					// empty appList falls through to show emptyView.
					if (list != null && list.size() > 0) {
						// A page of zero apps added to earlier data gives the no-data toast
						// instead of an adapter refresh.
						if (addlist.size() == 0) {
							CustomToast.makeText(fragment.c().getApplicationContext(),com.solsalix.icp.R.string.no_data, Toast.LENGTH_SHORT).show();
						} else {
							fragment.adapter.notifyDataSetChanged();
						}
						fragment.listView.setLoadingVisible(false);
						fragment.listView.finishLoading(true);
						break;
					}
					fragment.emptyView.setText(com.solsalix.icp.R.string.suite_app_empty);
					fragment.emptyView.setVisibility(View.VISIBLE);
					break;

				case 1://提示获取数据失败

					// The full error layout replaces the list only when nothing has been loaded;
					// with earlier pages the list stays and only a toast appears.
					if (fragment.appList.size() == 0) {
						fragment.loadingLayout.setVisibility(View.GONE);
						fragment.errorLayout.setVisibility(View.VISIBLE);
						fragment.refreshButton.setVisibility(View.VISIBLE);
						fragment.disconnectView.setText(com.solsalix.icp.R.string.suite_getdata_failure);
						fragment.disconnectView.setVisibility(View.VISIBLE);
					}

					// Each failure lowers pageIndex by one, e.g. 3 becomes 2.
					fragment.pageIndex--;

					// The toast depends on b.b for the application context: false gives the
					// no-network string, and true gives the generic error.
					if (!b.b(fragment.c().getApplicationContext())) {
						CustomToast.makeText(fragment.c().getApplicationContext(), com.solsalix.icp.R.string.suite_no_network, Toast.LENGTH_SHORT).show();
					} else {
						CustomToast.makeText(fragment.c().getApplicationContext(), com.solsalix.icp.R.string.suite_getdataerror, Toast.LENGTH_SHORT).show();
					}

					fragment.listView.setLoadingVisible(false);
					fragment.listView.finishLoading(false);
					break;

				case 2://数据为空

					fragment.showToast(com.solsalix.icp.R.string.no_data);
					fragment.emptyView.setText(com.solsalix.icp.R.string.suite_app_empty);
					fragment.emptyView.setVisibility(View.VISIBLE);
					fragment.loadingLayout.setVisibility(View.GONE);
					fragment.listView.setLoadingVisible(false);
					fragment.listView.finishLoading(false);
					break;
					
				default:
					super.handleMessage(message);
					break;
			}
		}
	}
}
