/*
 * Single click handler for the query screen that branches on which view was tapped. A null view or
 * the back text calls finish on fragment.c(). Submit validates the trimmed input and runs the
 * query, the agency text opens the agency dialog, and the clear button empties the input. The
 * input or its container shows the focus overlay. Query results return to the fragment through its
 * onResult.
 */
package com.solsalix.icp;

import android.support.v4.app.A;
import android.view.View;

import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icp.query.IcpQueryManager;

final class QueryClickListener implements View.OnClickListener {
    private IcpQueryFragment fragment;

    QueryClickListener(IcpQueryFragment target) {
    	fragment = target;
    }
	
	@Override
	public void onClick(View v) {
		if (v != null && v != fragment.backText) {
			if (v == fragment.submitButton) {
				String content = fragment.inputEdit.getText().toString().trim();
				// For empty input, the toast is icp_condition_empty followed by a field name:
				// icp_number_web when the label equals icp_web_number_type, and the label itself
				// otherwise.
				if ((content == null) || "".equals(content)) {
					if (fragment.c() != null) {
						StringBuilder msgSb = new StringBuilder(fragment.c().getResources()
								.getString(R.string.icp_condition_empty));
						String webType = fragment.webNameText.getText().toString();
						if (fragment.webNameText.getText().toString()
								.equals(fragment.c().getResources().getString(R.string.icp_web_number_type))) {
							msgSb.append(fragment.c().getResources().getString(R.string.icp_number_web));
						} else {
							msgSb.append(webType);
						}
						fragment.showToastText(msgSb.toString());
					}
				} else {
					// The result of A.e decides between running the query and showing the
					// icp_network_disconnect toast.
					if (A.e(fragment.c())) {
						com.umeng.a.a_2.b(fragment.c(), "beian_sumbit", "备案查询提交按钮点击次数");
						// The query manager and the loading dialog are created on the first submit
						// and reused on later ones.
						if (fragment.queryTask == null) {
							fragment.queryTask = new IcpQueryManager(fragment.c());
						}
						if (fragment.progressDialog == null) {
							fragment.progressDialog = new LoadingDialog(
									fragment.c());
						}
						fragment.progressDialog.setTitle(R.string.icp_waiting);
						fragment.progressDialog.showLoading(true);
						fragment.progressDialog.show();
						// categoryIndex is sent as its decimal string (2 becomes "2"), together
						// with the agency, the page values, the input and the fragment as the
						// result listener.
						fragment.queryTask.query(
								String.valueOf(fragment.categoryIndex),
								fragment.selectedAgency,
								fragment.pageNo, fragment.pageSize, content,
								fragment);
					} else {
						fragment.showToastRes(R.string.icp_network_disconnect);
					}
				}
			} else if (v == fragment.agencyText) {
				fragment.showAgencyDialog();
			} else if (v == fragment.clearButton) {
				fragment.inputEdit.setText("");
			} else if (v == fragment.inputEdit
					|| v == fragment.inputContainer) {
				fragment.focusOverlay.setVisibility(View.VISIBLE);
			}
		} else {
			fragment.c().finish();
		}
	}

}
