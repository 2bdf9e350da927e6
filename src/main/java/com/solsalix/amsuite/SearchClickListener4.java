/*
 * Runs a search for the box's text from the search button. Offline it only shows a toast.
 * Otherwise it hides the no-network layout and searches even when the text equals the last
 * keyword.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.icp.R;

final class SearchClickListener4 implements View.OnClickListener  {
	private SuiteSearchActivity activity;
	
	SearchClickListener4(SuiteSearchActivity activity)
	  {
	    this.activity = activity;
	  }

	@Override
	public final void onClick(View view)
	  {
	    if (!NetUtils.isNetworkAvailable(this.activity))
	    {
	    this.activity.showToast(R.string.suite_no_network);
	      return;
	    }
	    this.activity.noNetworkLayout.setVisibility(View.GONE);
	    this.activity.searchApps(activity.pageIndex, activity.pageSize, this.activity.searchEdit.getText().toString());
	  }
	


}
