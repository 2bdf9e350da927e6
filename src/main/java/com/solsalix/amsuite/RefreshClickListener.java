/*
 * Handles the retry button. With no network it only shows a toast. Otherwise it hides the error
 * views, shows the loading view and requests the next page, pre-incrementing pageIndex.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.icp.R;

//按钮事件
final class RefreshClickListener implements View.OnClickListener
{
  private AppGameFragment3 owner;

  RefreshClickListener(AppGameFragment3 fragment)
  {
    this.owner = fragment;
  }

  @Override
  public final void onClick(View v)
  {
    if (!HttpUtil.isNetworkAvailable(owner.c())) {
      owner.showToast(R.string.suite_no_network);
    }
    else {
      owner.errorLayout.setVisibility(View.GONE);
      owner.refreshButton.setVisibility(View.GONE);
      owner.disconnectText.setVisibility(View.GONE);
      owner.loadingLayout.setVisibility(View.VISIBLE);
      owner.loadPage(2, ++(owner.pageIndex), owner.pageSize);
    }
  }
}
