/*
 * Retries a search from the result list's retry action. Offline it shows a toast and calls
 * finishLoading(true) on the list. Otherwise it clears loadOnStart and refreshEnabled, sets
 * request mode 1, shows the list's loading view and searches the box's text again.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.widget.ActionListener;
import com.solsalix.icp.R;

final class SearchRetryListener implements ActionListener
{
  private SuiteSearchActivity activity;

  SearchRetryListener(SuiteSearchActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onAction()
  {
    if (!NetUtils.isNetworkAvailable(this.activity))
    {
      this.activity.showToast(R.string.suite_no_network);
      this.activity.resultList.finishLoading(true);
      return;
    }
    this.activity.loadOnStart = false;
    this.activity.refreshEnabled = false;
    SuiteSearchActivity.setRequestMode(this.activity, 1);
    this.activity.resultList.setLoadingVisible(true);
    this.activity.searchApps(this.activity.pageIndex, this.activity.pageSize, this.activity.searchEdit.getText().toString());
  }
}
