/*
 * Searches for a tapped autocomplete suggestion. It hides the suggestion list, resets the list
 * mode, puts the suggestion in the search box and clears previous results. Online it then searches
 * the suggestion; offline it shows the no-network layout instead.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.AdapterView;

import com.solsalix.amsuite.NetUtils;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

private SuiteSearchActivity activity;

 SuggestionItemClickListener(SuiteSearchActivity activity)
  {
    this.activity = activity;
  }
 
  
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		this.activity.completeList.setVisibility(View.GONE);
        SuiteSearchActivity.setListMode(activity, 0);
		// Cleared before setText, so SearchTextWatcher skips loading suggestions for the picked
		// text.
		this.activity.searchEnabled = false;
		if ((this.activity.searchResults != null)
				&& (this.activity.searchResults.size() > 0))
			this.activity.searchEdit.setText((CharSequence) this.activity.searchResults
					.get(position));
		if ((this.activity.resultItems != null)
				&& (this.activity.resultItems.size() > 0))
			this.activity.resultItems.clear();
		if (!NetUtils.isNetworkAvailable(this.activity))
		{
			this.activity.noNetworkLayout.setVisibility(View.VISIBLE);
			return;
		}
		// The position indexes searchResults, which must still hold the rows the list displayed.
		this.activity.searchApps(activity.pageIndex,
				activity.pageSize, (String) this.activity.searchResults.get(position));
	}
}
