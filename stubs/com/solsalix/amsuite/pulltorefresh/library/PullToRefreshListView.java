/*
 * Stand-in for com.solsalix.amsuite.pulltorefresh.library.PullToRefreshListView, the obfuscated
 * PullToRefreshListView of the pull-to-refresh library the app bundled (its source is not in the
 * tree). A small working pull-up list: a ListView with a progress footer below it. In the
 * PULL_UP_TO_REFRESH mode, pulling the list up past its end and letting go shows the footer and
 * calls the listener; onRefreshComplete() hides the footer again. Layouts name it by its full class
 * name.
 */
package com.solsalix.amsuite.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends LinearLayout {

	private final ListView listView;
	private final ProgressBar footer;
	/** How far the list must be pulled up past its end. */
	private final int pullDistance;
	private e mode;
	private f listener;
	private boolean refreshing;
	private boolean pulling;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		listView = new ListView(context);
		addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		footer = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setVisibility(View.GONE);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		footerParams.gravity = Gravity.CENTER_HORIZONTAL;
		addView(footer, footerParams);
		pullDistance = (int) (48 * getResources().getDisplayMetrics().density);
	}

	/** setOnRefreshListener */
	public void a(f listener) {
		this.listener = listener;
	}

	/** setMode */
	public void a(e mode) {
		this.mode = mode;
	}

	/** getRefreshableView */
	public View k() {
		return listView;
	}

	public void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			pulling = isReadyForPullUp();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && isReadyForPullUp()) {
				// The end was reached during this gesture: the pull counts from here.
				downY = event.getY();
				pulling = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling && isReadyForPullUp() && downY - event.getY() >= pullDistance) {
				refreshing = true;
				footer.setVisibility(View.VISIBLE);
				listener.a();
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/** Pull-up mode, a listener, no refresh under way, and the last row fully in view. */
	private boolean isReadyForPullUp() {
		if (mode != e.PULL_UP_TO_REFRESH || listener == null || refreshing) {
			return false;
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (listView.getLastVisiblePosition() < adapter.getCount() - 1) {
			return false;
		}
		View last = listView.getChildAt(listView.getChildCount() - 1);
		return last != null && last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
	}
}
