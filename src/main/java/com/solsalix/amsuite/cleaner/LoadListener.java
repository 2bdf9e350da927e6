/*
 * A callback pair that receives the loaded home items or a load failure.
 */
package com.solsalix.amsuite.cleaner;

import java.util.List;

public interface LoadListener {
	public void onLoaded(List list);
	public void onError();
}
