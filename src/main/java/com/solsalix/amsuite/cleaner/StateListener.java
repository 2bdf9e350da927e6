package com.solsalix.amsuite.cleaner;

/**
 * onDataReady fires on success (4096). onDataFailed fires on every other code.
 */
public interface StateListener {
	public void onDataReady();
	public void onDataFailed();
}
