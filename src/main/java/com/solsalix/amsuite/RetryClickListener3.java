/*
 * Retries the loading screen's work. With a network it shows the loading stub, hides the error
 * button and calls startLoading; otherwise it only shows a no-network toast.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.icp.R;

final class RetryClickListener3 implements View.OnClickListener
  {

  private LoadingActivity activity;

  RetryClickListener3(LoadingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view)
  {
    if (activity.checkNetwork())
    {
      activity.loadingStub.setVisibility(View.VISIBLE);
      activity.errorButton.setVisibility(View.GONE);
      activity.startLoading();
      return;
    }
    activity.showToast(R.string.suite_no_net);
  }
}
