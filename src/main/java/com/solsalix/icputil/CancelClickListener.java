/*
 * Click handler that IcpDialog installs on its cancel button; each click calls the stored
 * CancelListener's onCancel.
 */
package com.solsalix.icputil;

import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
	private IcpDialog dialog;

	private CancelListener cancelCallback = null;

	public CancelClickListener(IcpDialog dialog, CancelListener cancelCallback) {
		this.dialog = dialog;
		this.cancelCallback = cancelCallback;
	}

	public final void onClick(View view) {
		cancelCallback.onCancel();
	}
}
