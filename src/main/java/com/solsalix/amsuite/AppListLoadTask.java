/*
 * Fetches one page of a tab's app list and reports to the fragment's loader handler: a message
 * with what 0 carries the list when the result code is 0 and the list is not null, and what 1
 * covers any other result. The fragment is held weakly, so a collected fragment, or a null from
 * c(), makes the run do nothing.
 */
package com.solsalix.amsuite;

import android.os.Message;
import android.support.v4.app.b;
import android.support.v4.app.k;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.TabAppListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 加载应用列表的任务
 *
 */
final class AppListLoadTask implements Runnable {	
	/**
	 * 标签编号
	 */
	private int tabId;
	/**
	 * 页索引
	 */
	private int page;
	/**
	 * 页大小
	 */
	private int pageSize;
	/**
	 * 应用列表的数据加载器
	 */
	private TabAppListRequest loader;
	/**
	 * AppGameFragment2的弱引用
	 */
	private WeakReference fragmentRef;
	
	/**
	 * 构造器
	 * @param fragment 接收结果的碎片
	 * @param tabId 标签编号
	 * @param page 页索引
	 * @param pageSize 页大小
	 * @param loader 数据加载器
	 */
	public AppListLoadTask(AppGameFragment2 fragment,int tabId, int page, int pageSize, TabAppListRequest loader){
		this.tabId = tabId;
		this.page = page;
		this.pageSize = pageSize;
		this.loader = loader;
		this.fragmentRef = new WeakReference(fragment);
	}
	
	@Override
	public final void run() {
		AppGameFragment2 fragment = (AppGameFragment2)fragmentRef.get();
		if (fragment != null) {
			k activity = fragment.c();
			if (activity != null) {
				AppListResult result=null;
				// The key joins tab and page, e.g. tabId 3 and page 2 give "tabid3-2"; the value
				// from b.a is used only when its result code is 0, and otherwise getTabAppList is
				// called.
				AppListResult obj = b.a(activity,"tabid"+tabId+"-"+page);
				if(obj!=null){
					result = obj;
					if(result.getResultCode() != 0){
						result = loader.getTabAppList(tabId, page, pageSize);
					}
				}else{
					result = loader.getTabAppList(tabId, page, pageSize);
				}
				// A null result from getTabAppList sends no message, so neither handler case runs.
				if (result != null){
					int resultCode = result.getResultCode();
					ArrayList list = result.getAppList();
					if (resultCode == 0 && list != null) {
						if (fragment != null) {
							Message message = new Message();
							message.obj = list;
							message.what = 0;
							fragment.loader.sendMessage(message);
						}
					} else {
						if (fragment != null) {
							Message message = new Message();
							message.what = 1;
							fragment.loader.sendMessage(message);
						}
					}
				}
			}
		}
	}
}
