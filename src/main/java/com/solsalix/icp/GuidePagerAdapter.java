/*
 * Pager adapter over a fixed list of prebuilt page views. a(View, int) adds page i to the pager
 * and returns that view as its key, a(View, Object) matches a view to its key by identity, b()
 * gives the list size, and b(View, int) removes the page.
 */
package com.solsalix.icp;

import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class GuidePagerAdapter extends android.support.v4.view.w {

	private List pages;

	public GuidePagerAdapter(IcpGuidePageActivity activity, List list) {
		pages = list;
	}

	@Override
	public Object a(View view, int i) {
		((ViewPager) view).addView((View) pages.get(i), 0);
		return pages.get(i);
	}

	@Override
	public boolean a(View view, Object obj) {
		return view == obj;
	}

	@Override
	public int b() {
		return pages.size();
	}

	@Override
	public void b(View view, int i) {
		((ViewPager) view).removeView((View) pages.get(i));
	}
}
