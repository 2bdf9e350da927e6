/*
 * Runnable that fills a TalentFragment's talents list from packageChecker for its tabName, then
 * sends the list as msg.obj through talentLoader.
 */
package com.solsalix.amsuite;

import android.os.Message;

/**
 * 获取页面主要数据的线程，用来异步加载页面主数据
 */
final class TalentDataLoader implements Runnable {
	private TalentFragment fragment;

	/**
	* 构造函数
	* @param fragment 要加载数据的Fragment
	* */
	TalentDataLoader(TalentFragment fragment) {
		this.fragment = fragment;
	}

	public final void run() {
		
		// A non-empty list is reused, so later runs resend the cached data without querying again.
		if(fragment.talents.size() == 0)
		{
			fragment.talents = fragment.packageChecker
				.getTabsBySort(fragment.tabName);
		}
		
		Message msg = fragment.talentLoader.obtainMessage();
		msg.obj = fragment.talents;
		fragment.talentLoader.sendMessage(msg);
	}
}
