/*
 * Stand-in for com.solsalix.amsuite.pulltorefresh.library.e, the ProGuard name of
 * PullToRefreshBase.Mode of the pull-to-refresh library the app bundled (its source is not in the
 * tree). Only the mode the app sets.
 */
package com.solsalix.amsuite.pulltorefresh.library;

public enum e {
	/** Pulling up at the end of the list asks for more. */
	PULL_UP_TO_REFRESH
}
