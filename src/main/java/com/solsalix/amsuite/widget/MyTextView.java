/*
 * Shows text with a toggle below it and collapses text longer than six lines. setContent shows the
 * whole text, then posts a check that runs after layout and hands over to ExpandCollapseTask when
 * the text is too long; the toggle does the same on each click.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsalix.icp.R;

/**
 * 可展开的文本：超过 6 行时收起，点击切换文本展开全部
 */
public class MyTextView extends LinearLayout implements View.OnClickListener, Runnable {
	TextView contentView;
	TextView toggleView;
	/**
	 * 2: 下次切换时收起; 1: 已收起，下次切换时展开 (见 ExpandCollapseTask)
	 */
	int state = 2;
	String expandText;
	String collapseText;

	public MyTextView(Context context) {
		super(context);
		init();
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		inflate(getContext(), R.layout.suite_layout_expand_text, this);
		contentView = (TextView) findViewById(R.id.expand_content);
		toggleView = (TextView) findViewById(R.id.expand_toggle);
		expandText = getContext().getString(R.string.suite_text_expand);
		collapseText = getContext().getString(R.string.suite_text_collapse);
		toggleView.setOnClickListener(this);
	}

	/**
	 * 设置文本，全部显示；排版后超过 6 行则收起
	 */
	public final void setContent(CharSequence text, TextView.BufferType type) {
		contentView.setText(text, type);
		contentView.setMaxLines(Integer.MAX_VALUE);
		toggleView.setVisibility(View.GONE);
		state = 2;
		// Posted because getLineCount is only valid once the text has been laid out.
		contentView.post(this);
	}

	@Override
	public final void run() {
		// Only fresh content in state 2 is collapsed here; text of six lines or fewer keeps the
		// toggle hidden.
		if (state == 2 && contentView.getLineCount() > 6) {
			new ExpandCollapseTask(this).run();
		}
	}

	@Override
	public final void onClick(View v) {
		// Posted, so the task runs on a later pass of the UI thread.
		post(new ExpandCollapseTask(this));
	}
}
