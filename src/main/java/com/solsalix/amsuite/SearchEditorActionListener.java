/*
 * Handles the keyboard's search action on the search box. It records a statistic, then searches
 * the typed text unless the network is missing, the box is empty or the text equals the current
 * keyword. Every path returns false, so the event is never reported as consumed.
 */
package com.solsalix.amsuite;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

final class SearchEditorActionListener implements TextView.OnEditorActionListener   {

	private SuiteSearchActivity activity;
	  
	  SearchEditorActionListener(SuiteSearchActivity activity)
	  {
	    this.activity = activity;
	  }

		@Override
		public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Cleared on every editor action so that the next non-empty text change skips the
			// suggestion request in SearchTextWatcher, which then sets the flag back to true.
			this.activity.searchEnabled = false;
			if (actionId == EditorInfo.IME_ACTION_SEARCH)
		    {
		      if (this.activity.listCache == null)
		      {
		        this.activity.listCache = new UserActionStore(this.activity);
		      }
		      this.activity.listCache.recordAction(2, this.activity.getResources().getString(R.string.suite_search_keyborad_click), "");
		      if (!NetUtils.isNetworkAvailable(this.activity))
		      {
		        // 0 is View.VISIBLE, so a shown empty view gives way to the no-network layout.
		        if (this.activity.emptyView.getVisibility() == 0)
		          this.activity.emptyView.setVisibility(View.GONE);
		        this.activity.noNetworkLayout.setVisibility(View.VISIBLE);
		        return false;
		      }
		      this.activity.completeList.setVisibility(View.GONE);
		      if (this.activity.searchEdit.getText().toString().length() > 0)
		      {
		        if (this.activity.searchEdit.getText().toString().equals(this.activity.keyword))
		          return false;
		        this.activity.searchApps(this.activity.pageIndex, this.activity.pageSize, this.activity.searchEdit.getText().toString());
		        return false;
		      }
		      this.activity.showToast(R.string.suite_searchcondition_empty);
		      return false;
		    }
			return false;
		}
}
