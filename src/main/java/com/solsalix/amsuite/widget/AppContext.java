/*
 * Process-wide holder for a count, an item list and an extras map that one screen stores and
 * another reads back. getInstance creates the single instance on first use under a class lock. The
 * getters return exactly what the setters stored, and give zero or null before any set.
 */
package com.solsalix.amsuite.widget;

import android.app.Application;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppContext extends Application {

	private static AppContext instance;
	private Map extras;

	private AppContext() {
		new HashMap();
	}

	public static AppContext getInstance() {
		if (instance == null) {
			synchronized (AppContext.class) {
				if (instance == null) {
					instance = new AppContext();
				}
			}
		}
		return instance;
	}
	private int count;

	
	private List items;

	/**
	 * @return the count
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * @param count
	 *            the count to set
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	public final void setItems(List items) {
		this.items = items;
	}
	
	public final void setExtras(Map extras) {
		this.extras = extras;
	}

	public final List getItems() {
		return items;
	}

	public final Map getExtras() {
		return extras;
	}
}
