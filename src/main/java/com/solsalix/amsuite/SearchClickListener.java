/*
 * Opens the search screen from the suite page after logging the click through the fragment's
 * UserActionStore. That store is created on first use and kept on the fragment.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.icp.R;

final class SearchClickListener
  implements View.OnClickListener
{
  private SuiteFragment fragment;

  SearchClickListener(SuiteFragment paramSuiteFragment)
  {
    this.fragment = paramSuiteFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.fragment.notifier == null)
      this.fragment.notifier = new UserActionStore(this.fragment.getActivity());
    this.fragment.notifier.recordAction(2, this.fragment.getActivity().getString(R.string.suite_click_mgrdownload), "");
    Intent localIntent = new Intent(this.fragment.getActivity(), SuiteSearchActivity.class);
    this.fragment.startActivity(localIntent);
    // overridePendingTransition takes effect only when called right after startActivity; here it
    // applies the suite_alpha_in and suite_alpha_out animations.
    this.fragment.getActivity().overridePendingTransition(R.anim.suite_alpha_in, R.anim.suite_alpha_out);
  }
}
