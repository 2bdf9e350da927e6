/*
 * Handles the search button area while the box holds text, as wired by SearchTextWatcher. It
 * records a click statistic, hides the suggestions, and searches the box's text when the network
 * is up and the text differs from the last keyword.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

final class SearchIconClickListener implements View.OnClickListener  {
  private SearchTextWatcher textWatcher;
  
	
	SearchIconClickListener(SearchTextWatcher textWatcher)
	{
	    this.textWatcher = textWatcher;
	}

	
	@Override
	public final void onClick(View view)
	  {
		
        // The statistics store is created on first use and kept on the activity, where the other
        // search listeners share it.
        if (this.textWatcher.activity.listCache == null)
        {
          this.textWatcher.activity.listCache = new UserActionStore(this.textWatcher.activity);
        }
        this.textWatcher.activity.listCache.recordAction(2, this.textWatcher.activity.getResources().getString(R.string.suite_search_btn_click), "");
       
		
	    this.textWatcher.activity.completeList.setVisibility(View.GONE);
	    // Offline, the no-network layout is shown and any visible empty-results view is hidden,
	    // with no search made.
	    if (!NetUtils.isNetworkAvailable(this.textWatcher.activity))
	    {
	      this.textWatcher.activity.noNetworkLayout.setVisibility(View.VISIBLE);
	      if (this.textWatcher.activity.emptyView.getVisibility() == View.VISIBLE)
	        this.textWatcher.activity.emptyView.setVisibility(View.GONE);
	      return;
	    }
	    if (!this.textWatcher.activity.searchEdit.getText().toString().equals(this.textWatcher.activity.keyword))
	      this.textWatcher.activity.searchApps(this.textWatcher.activity.pageIndex, this.textWatcher.activity.pageSize, this.textWatcher.activity.searchEdit.getText().toString());
	  }
	

}
