/*
 * Stand-in for com.viewpagerindicator.TabPageIndicator of ViewPagerIndicator (Maven Central serves
 * it only as an apklib, which needs its own resources and the real support library): a small
 * working tab strip over the stand-in ViewPager. One tab per page, titled from the adapter's page
 * title; the current page's tab is highlighted and scrolled into view; tapping a tab switches the
 * pager. The indicator listens to the pager and hands each page change on to the listener the app
 * sets (a(V) = setOnPageChangeListener). a(ViewPager) = setViewPager. Layouts name it by its class.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.V;
import android.support.v4.view.ViewPager;
import android.support.v4.view.w;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private static final int COLOR_SELECTED = 0xFF1E88E5;
	private static final int COLOR_NORMAL = 0xFF616161;

	private final LinearLayout tabLayout;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int selectedIndex;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** setViewPager */
	public void a(ViewPager view) {
		setViewPager(view);
	}

	public void setViewPager(ViewPager view) {
		if (viewPager != null && viewPager != view) {
			viewPager.setOnPageChangeListener(null);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = view;
		view.setOnPageChangeListener(this);
		rebuildTabs();
	}

	/** setOnPageChangeListener */
	public void a(V listener) {
		this.listener = listener;
	}

	/** One tab per page of the pager's adapter, the current page selected. */
	private void rebuildTabs() {
		tabLayout.removeAllViews();
		w adapter = viewPager.getAdapter();
		int count = adapter.b();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.b(i);
			TabView tab = new TabView(getContext(), i);
			tab.setText(title == null ? "" : title);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(((TabView) v).index);
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
		}
		selectedIndex = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
		setCurrentItem(selectedIndex);
		requestLayout();
	}

	private void setCurrentItem(int item) {
		selectedIndex = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			View tab = tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			((TextView) tab).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			if (selected) {
				scrollToTab(tab);
			}
		}
	}

	private void scrollToTab(final View tab) {
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
			}
		});
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	/** A tab: its title, underlined while selected. */
	private static final class TabView extends TextView {

		final int index;
		private final Paint underline = new Paint();
		private final int underlineHeight;

		TabView(Context context, int index) {
			super(context);
			this.index = index;
			float density = getResources().getDisplayMetrics().density;
			underlineHeight = Math.round(3 * density);
			underline.setColor(COLOR_SELECTED);
			setGravity(Gravity.CENTER);
			setSingleLine(true);
			setEllipsize(TextUtils.TruncateAt.END);
			setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			setPadding(Math.round(12 * density), Math.round(10 * density), Math.round(12 * density),
					Math.round(10 * density));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			if (isSelected()) {
				canvas.drawRect(0, getHeight() - underlineHeight, getWidth(), getHeight(), underline);
			}
		}
	}
}
