/*
 * Searches for the text of a tapped hot-keyword label, recording that text as a statistic first.
 * Offline it shows the no-network layout. Otherwise it resets the list mode, clears old results
 * and searches the label text. In both cases it then copies the label into the search box.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.TextView;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.stats.UserActionStore;

final class SuggestionClickListener implements View.OnClickListener
{
	private SuiteSearchActivity activity;
	private TextView label;

	SuggestionClickListener(SuiteSearchActivity activity, TextView label)
	{
		this.activity = activity;
		this.label = label;
	}

	@Override
	public final void onClick(View v)
	{
		if (this.activity.listCache == null)
        {
          this.activity.listCache = new UserActionStore(this.activity);
        }
        this.activity.listCache.recordAction(2, this.label.getText().toString(), "");
        
        if (!NetUtils.isNetworkAvailable(this.activity))
        {
          this.activity.hotView.setVisibility(View.GONE);
          this.activity.noNetworkLayout.setVisibility(View.VISIBLE);
        }
        else
        {
        SuiteSearchActivity.setListMode(this.activity, 0);
        // Cleared before the text is set below, so SearchTextWatcher does not request suggestions
        // for the chosen keyword.
        this.activity.searchEnabled = false;
        this.activity.hotView.setVisibility(View.GONE);
        this.activity.completeList.setVisibility(View.GONE);
        this.activity.resultList.setVisibility(View.GONE);
        if ((this.activity.resultItems != null) && (this.activity.resultItems.size() > 0))
          this.activity.resultItems.clear();
        this.activity.searchApps(this.activity.pageIndex, this.activity.pageSize, this.label.getText().toString());
        }
      
      // Setting the text also fires SearchTextWatcher, which resets the list mode and the panels'
      // visibility.
      this.activity.searchEdit.setText(label.getText().toString());
	}
}
