/*
 * Dismisses the agency-choice dialog when its cancel action fires; the fragment passed to the
 * constructor is not kept.
 */
package com.solsalix.icp;

import com.solsalix.icputil.CancelListener;
import com.solsalix.icputil.IcpDialog;

final class AgencyDialogCancelCallback implements CancelListener {

	private IcpDialog agencyDialog;

	AgencyDialogCancelCallback(IcpQueryFragment target, IcpDialog agencyDialog) {
		this.agencyDialog = agencyDialog;
	}
	
	@Override
	public void onCancel() {
		agencyDialog.dismiss();
	}
}
