/*
 * Handles a tap in the agency list. The tapped string becomes both the shown label and the
 * fragment's selected agency, the input box is cleared, and then the dialog closes.
 */
package com.solsalix.icp;

import android.view.View;
import android.widget.AdapterView;

import com.solsalix.icputil.IcpDialog;

final class AgencyItemClickListener implements AdapterView.OnItemClickListener {

	private IcpQueryFragment fragment;
	private String[] agencies;
	private IcpDialog agencyDialog;

	AgencyItemClickListener(IcpQueryFragment target, String[] agencies, IcpDialog agencyDialog) {
		fragment = target;
		this.agencies = agencies;
		this.agencyDialog = agencyDialog;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int ret, long id) {
		fragment.agencyText.setText(agencies[ret]);
		fragment.selectedAgency = agencies[ret];
		fragment.inputEdit.setText("");
		agencyDialog.dismiss();
	}
}
