/*
 * List view that asks for more data at the end of the list and remembers where scrolling stopped.
 * onScroll calls the load-more listener once when the last item is visible, more than 10 items
 * exist, more data is expected and no load is running. The caller must then call finishLoading,
 * which clears the busy flag and, through setHasMore, removes or restores the footer. When
 * scrolling stops, the first visible position and its top offset are saved.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solsalix.icp.R;

import java.util.Date;

/**
 * listview
 */
public class PushRefreshListView extends ListView implements AbsListView.OnScrollListener{
	private LoadingLayout loadingLayout;

	private boolean loadingMore;

	private Context context;

	private ActionListener loadMoreListener;

	private int savedPosition;
	private int savedOffset;

	private LinearLayout footerLayout;
	
	/**
	 * Starts false, so no load is requested until setHasMore(true) or finishLoading(true) is
	 * called.
	 */
	private boolean hasMore;
	private boolean isScrolling;

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public PushRefreshListView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView(){
		setCacheColorHint(context.getResources().getColor(R.color.suite_transparent));
	    LayoutInflater inflater = LayoutInflater.from(context);
	    footerLayout = new LoadingView(getContext());
	    // The loading indicator is looked up by id inside the footer and is shown or hidden
	    // through setLoadingVisible.
	    loadingLayout = (LoadingLayout) footerLayout.findViewById(R.id.loading_lay);
	    setOnScrollListener(this);
		// Added as a non-selectable footer with no data object.
		addFooterView(footerLayout, null, false);
	}

	public final int getSavedPosition() {
		return savedPosition;
	}

	public final void setDataAdapter(BaseAdapter adapter) {
		new Date().toLocaleString();
		super.setAdapter(adapter);
	}

	public final void setLoadMoreListener(ActionListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * setHasMore(true) puts back the footer that setHasMore(false) removed.
	 */
	public final void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if (!hasMore) {
			this.removeFooterView(footerLayout);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(footerLayout, null, false);
		}
	}

	public final int getSavedOffset() {
		return savedOffset;
	}

	public final void finishLoading(boolean hasMore) {
		setHasMore(hasMore);
		loadingMore = false;
	}

	public final void setLoadingVisible(boolean visible){
		if (visible) {
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}

	public final boolean isScrollingNow() {
		return isScrolling;
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisible,
			int visibleItem, int totalItem) {
		if (!loadingMore) {
			if (hasMore) {
				// totalItem includes the footer while it is attached; for example, 11 rows plus
				// the footer give 12, which is above 10, so a load is requested once the end is
				// visible.
				if (firstVisible + visibleItem == totalItem && totalItem > 10) {
					if (loadMoreListener != null) {
						// Set before the callback so that scroll events arriving during the load
						// cannot trigger it again.
						loadingMore = true;
						loadMoreListener.onAction();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		int lastPos = view.getLastVisiblePosition();
		int itemNum = view.getCount();

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isScrolling = false;
			savedPosition = getFirstVisiblePosition();
			View v = (View) getChildAt(0);
			// Null when the list shows no rows, which gives an offset of 0; otherwise it is the
			// first row's top, which is negative when that row is partly scrolled off.
			savedOffset = (v == null) ? 0 : v.getTop();
		}else {
			isScrolling = true;
		} 

	}

}
