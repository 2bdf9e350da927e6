/*
 * Pager adapter for TalentFragment2's tabs. Pages come from items, which setItems points at the
 * fragment's tabFragments list. Titles and the page count come from the fragment's tabNames.
 */
package com.solsalix.amsuite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.y;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab内部Viewpager的适配器
 */
final class TalentPagerAdapter2 extends y {
	private List items;
	private TalentFragment2 fragment;
	
	/**
	 * @param items
	 *            设置fragment，每一个fragment都代表着一个Tab
	 */
	public final void setItems(List items) {
		this.items = items;
	}

	
	/**
	 * Tab的适配器
	 * @param fragment tab的上层，主界面
	 * @param fm 管理Fragment的管理器
	 */
	public TalentPagerAdapter2(TalentFragment2 fragment, FragmentManager fm) {
		super(fm);
		items = new ArrayList();
		this.fragment = fragment;
	}

	@Override
	public final Fragment a(int position) {
		// 将fragment转化成代表着tab的Fragment
		Fragment result = (Fragment) this.items.get(position);
		return result;
	}

	@Override
	public final CharSequence b(int position) {
		// Count and titles come from tabNames while pages come from items; loadContent keeps them
		// aligned by building one page per name, so position always fits both.
		return (CharSequence) fragment.tabNames.get(position);
	}
	
	@Override
	public final int b() {
		return fragment.tabNames.size();
	}
	
	

}
