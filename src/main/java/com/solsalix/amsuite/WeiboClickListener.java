/*
 * Click handler for the about screen's microblog button: it passes a fixed URL literal to
 * AboutActivity.openUrl on each click.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 微博按钮的点击事件监听器
 */
final class WeiboClickListener implements OnClickListener {
	/**关联activity*/
	private AboutActivity activity;

	/**
	 * 构造函数
	 * @param activity 关联activity
	 */
	WeiboClickListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.openUrl("http://weibo.com/u/0000000000");
	}

}
