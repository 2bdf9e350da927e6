/*
 * Stand-in for android.support.v4.view.ViewPager (there is no framework one): a small working pager.
 * Pages come from the adapter (w) and are kept for the current page and one on each side; each page
 * fills the pager, side by side, and horizontal scrolling shows them. setAdapter/a(w),
 * setCurrentItem/a(int), page-change callbacks (setOnPageChangeListener/a(V)) and a horizontal swipe
 * that settles on a page. Works inflated from XML under its own tag.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

public class ViewPager extends ViewGroup {

	public interface OnPageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	/**
	 * The number of pages kept on each side of the current one is fixed at one here; the support
	 * ViewPager also defaults to one but lets setOffscreenPageLimit change it, and this stub has
	 * no such setter.
	 */
	private static final int OFFSCREEN_PAGES = 1;
	private static final int SETTLE_DURATION = 300;

	private static final class Item {
		final Object object;
		final int position;

		Item(Object object, int position) {
			this.object = object;
			this.position = position;
		}
	}

	private final ArrayList<Item> items = new ArrayList<Item>();
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private w adapter;
	/**
	 * The current page lives only in this field: the stub does not save or restore state, so after
	 * the view is recreated it starts again at page 0, unlike the support ViewPager, which
	 * restores the selected position from its saved state.
	 */
	private int current;
	private OnPageChangeListener listener;
	private int scrollState = SCROLL_STATE_IDLE;
	private boolean inLayout;
	private boolean dragging;
	private float downX;
	private float downY;
	private float lastX;
	private VelocityTracker velocityTracker;

	public ViewPager(Context context) {
		this(context, null);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	/** setAdapter */
	public void a(w adapter) {
		setAdapter(adapter);
	}

	public void setAdapter(w adapter) {
		if (this.adapter != null) {
			this.adapter.startUpdate(this);
			for (Item item : items) {
				this.adapter.destroyItem(this, item.position, item.object);
			}
			this.adapter.finishUpdate(this);
			items.clear();
		}
		// The stub never watches the adapter for changes and never calls getItemPosition, whereas
		// the support ViewPager registers an observer and re-reads item positions after
		// notifyDataSetChanged, so here pages only change on a new adapter or page move.
		this.adapter = adapter;
		current = 0;
		scroller.abortAnimation();
		scrollTo(0, 0);
		// pages are made on the next measure, once the pager sits in its window
		requestLayout();
	}

	public w getAdapter() {
		return adapter;
	}

	/** setCurrentItem */
	public void a(int item) {
		setCurrentItem(item);
	}

	/**
	 * Jumps straight to the page with no animation, unlike the support ViewPager, whose
	 * setCurrentItem(int) smooth-scrolls once the pager has been laid out.
	 */
	public void setCurrentItem(int item) {
		setCurrentItem(item, false, 0);
	}

	public int getCurrentItem() {
		return current;
	}

	/** setOnPageChangeListener */
	public void a(V listener) {
		setOnPageChangeListener(listener);
	}

	public void setOnPageChangeListener(OnPageChangeListener listener) {
		this.listener = listener;
	}

	private int pageCount() {
		return adapter == null ? 0 : adapter.b();
	}

	private void setCurrentItem(int item, boolean smooth, int velocity) {
		int count = pageCount();
		if (count <= 0) {
			return;
		}
		item = Math.max(0, Math.min(item, count - 1));
		boolean changed = item != current;
		current = item;
		if (getWidth() > 0) {
			populate();
			int destX = item * getWidth();
			if (smooth) {
				int dx = destX - getScrollX();
				int duration = velocity > 0 ? Math.min(SETTLE_DURATION, 4 * Math.round(1000f * Math.abs(dx) / velocity))
						: SETTLE_DURATION;
				scroller.startScroll(getScrollX(), 0, dx, 0, duration);
				setScrollState(dx == 0 ? SCROLL_STATE_IDLE : SCROLL_STATE_SETTLING);
				postInvalidateOnAnimation();
			} else {
				scroller.abortAnimation();
				scrollTo(destX, 0);
				pageScrolled(destX);
				setScrollState(SCROLL_STATE_IDLE);
			}
		}
		if (changed && listener != null) {
			listener.onPageSelected(item);
		}
	}

	/** Keeps the pages from current - 1 to current + 1 and drops the rest. */
	private void populate() {
		int count = pageCount();
		if (count <= 0) {
			return;
		}
		current = Math.max(0, Math.min(current, count - 1));
		int first = Math.max(0, current - OFFSCREEN_PAGES);
		int last = Math.min(count - 1, current + OFFSCREEN_PAGES);
		adapter.startUpdate(this);
		for (Iterator<Item> it = items.iterator(); it.hasNext();) {
			Item item = it.next();
			if (item.position < first || item.position > last) {
				adapter.destroyItem(this, item.position, item.object);
				it.remove();
			}
		}
		Object primary = null;
		for (int position = first; position <= last; position++) {
			Item item = itemAt(position);
			if (item == null) {
				item = new Item(adapter.a(this, position), position);
				items.add(item);
			}
			if (position == current) {
				primary = item.object;
			}
		}
		adapter.setPrimaryItem(this, current, primary);
		adapter.finishUpdate(this);
	}

	private Item itemAt(int position) {
		for (Item item : items) {
			if (item.position == position) {
				return item;
			}
		}
		return null;
	}

	private Item itemForChild(View child) {
		for (Item item : items) {
			if (adapter.a(child, item.object)) {
				return item;
			}
		}
		return null;
	}

	@Override
	public void addView(View child, int index, LayoutParams params) {
		if (inLayout) {
			addViewInLayout(child, index, params == null ? generateDefaultLayoutParams() : params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
		inLayout = true;
		populate();
		inLayout = false;
		int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
		int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			Item item = itemForChild(child);
			int left = getPaddingLeft() + (item == null ? 0 : item.position * width);
			int top = getPaddingTop();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
		if (!dragging && scroller.isFinished()) {
			scrollTo(current * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished() && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			pageScrolled(scroller.getCurrX());
			postInvalidateOnAnimation();
		} else if (scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	private void pageScrolled(int x) {
		int width = getWidth();
		if (width <= 0 || listener == null) {
			return;
		}
		int position = x / width;
		int offsetPixels = x - position * width;
		listener.onPageScrolled(position, (float) offsetPixels / width, offsetPixels);
	}

	private void setScrollState(int state) {
		if (scrollState != state) {
			scrollState = state;
			if (listener != null) {
				listener.onPageScrollStateChanged(state);
			}
		}
	}

	/** Starts a drag once the finger has gone further sideways than the touch slop. */
	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			lastX = ev.getX();
			scroller.abortAnimation();
			setScrollState(SCROLL_STATE_DRAGGING);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return dragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (pageCount() <= 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			if (!scroller.isFinished()) {
				// a touch during the settle takes the page over
				scroller.abortAnimation();
				dragging = true;
				setScrollState(SCROLL_STATE_DRAGGING);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging) {
				startDrag(ev);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pageCount() <= 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			scroller.abortAnimation();
			downX = lastX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && !startDrag(ev)) {
				break;
			}
			float x = ev.getX();
			int maxX = (pageCount() - 1) * getWidth();
			// Dragging stops hard at the first and last page with no overscroll glow, where the
			// support ViewPager draws edge effects at both ends.
			int newX = Math.max(0, Math.min(maxX, getScrollX() + Math.round(lastX - x)));
			lastX = x;
			scrollTo(newX, 0);
			pageScrolled(newX);
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				int width = Math.max(1, getWidth());
				int page = getScrollX() / width;
				float offset = (float) (getScrollX() - page * width) / width;
				int target;
				if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getX() - downX) > touchSlop) {
					target = velocity > 0 ? page : page + 1;
				} else {
					target = offset >= 0.5f ? page + 1 : page;
				}
				endDrag();
				setCurrentItem(target, true, Math.abs(velocity));
			}
			endDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				endDrag();
				setCurrentItem(current, true, 0);
			}
			endDrag();
			break;
		default:
			break;
		}
		return true;
	}

	private void endDrag() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
