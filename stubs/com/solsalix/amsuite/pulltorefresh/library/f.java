/*
 * Stand-in for com.solsalix.amsuite.pulltorefresh.library.f, the ProGuard name of
 * PullToRefreshBase.OnRefreshListener of the pull-to-refresh library the app bundled (its source is
 * not in the tree).
 */
package com.solsalix.amsuite.pulltorefresh.library;

public interface f {

	/** onRefresh: the user pulled for a refresh. */
	void a();
}
