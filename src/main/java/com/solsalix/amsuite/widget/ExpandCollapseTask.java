/*
 * Runnable that flips a MyTextView between a six-line collapsed view and its full text, reading
 * and updating the view's state field on each run.
 */
package com.solsalix.amsuite.widget;

import android.view.View;

/**
 * 展开收缩任务
 */
final class ExpandCollapseTask implements Runnable {
	private MyTextView textView;

	/**
	 * 初始化
	 * 
	 * @param tv
	 *            作用的文本
	 */
	ExpandCollapseTask(MyTextView tv) {
		this.textView = tv;
	}

	// 状态 2: 收起为 6 行并显示切换文本; 状态 1: 展开全部并隐藏切换文本
	@Override
	public final void run() {
		// Any state other than 1 or 2 leaves the view unchanged.
		if (this.textView.state == 2) {
			this.textView.contentView.setMaxLines(6);
			this.textView.toggleView.setVisibility(View.VISIBLE);
			this.textView.toggleView.setText(this.textView.expandText);
			this.textView.state = 1;
		} else if (this.textView.state == 1) {
			// This is Integer.MAX_VALUE, so no line limit applies.
			this.textView.contentView.setMaxLines(2147483647);
			this.textView.toggleView.setVisibility(View.GONE);
			this.textView.toggleView.setText(this.textView.collapseText);
			this.textView.state = 2;
		}
	}
}
