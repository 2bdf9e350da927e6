/*
 * Runs a search from the icon shown while the search box has text, reading all state through the
 * SearchTextWatcher's activity.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.NetUtils;

final class ClearSearchClickListener implements View.OnClickListener
{

  private SearchTextWatcher textWatcher;
  
	ClearSearchClickListener(SearchTextWatcher textWatcher)
	  {
	    this.textWatcher = textWatcher;
	  }

	@Override
	public final void onClick(View view)
	  {
	    this.textWatcher.activity.completeList.setVisibility(View.GONE);
	    // Offline, the no-network layout replaces any visible empty-results view and nothing is
	    // searched.
	    if (!NetUtils.isNetworkAvailable(this.textWatcher.activity))
	    {
	      if (this.textWatcher.activity.emptyView.getVisibility() == View.VISIBLE)
	        this.textWatcher.activity.emptyView.setVisibility(View.GONE);
	      this.textWatcher.activity.noNetworkLayout.setVisibility(View.VISIBLE);
	      return;
	    }
	    this.textWatcher.activity.refreshEnabled = true;
	    // Searches only when the box differs from the last keyword, so tapping again on an
	    // unchanged query does not fetch the same page again.
	    if (!this.textWatcher.activity.keyword.equals(this.textWatcher.activity.searchEdit.getText().toString()))
	      this.textWatcher.activity.searchApps(this.textWatcher.activity.pageIndex, this.textWatcher.activity.pageSize, this.textWatcher.activity.searchEdit.getText().toString());
	  }
}
