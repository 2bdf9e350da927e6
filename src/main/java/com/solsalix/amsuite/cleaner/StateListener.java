package com.solsalix.amsuite.cleaner;

/**
 * onStart fires on success (4096). onFinish fires on every other code.
 */
public interface StateListener {
	public void onStart();
	public void onFinish();
}
