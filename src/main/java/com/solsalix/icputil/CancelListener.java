/*
 * Callback run when an IcpDialog's cancel button is clicked.
 */
package com.solsalix.icputil;

public interface CancelListener {
	void onCancel();
}
