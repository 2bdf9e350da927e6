/*
 * Backs the pager with the activity's fragments list, one page per entry in list order. The list
 * is read again on every call.
 */
package com.solsalix.amsuite;

import android.support.v4.app.Fragment;
import android.support.v4.app.q;
import android.support.v4.app.w;

final class ResPagerAdapter extends w {
  private Mgr_ResActivity activity;

  public ResPagerAdapter(Mgr_ResActivity mgr_res, q q)
  {
    super(q);
    activity = mgr_res;
  }

  // fragment shown on the given page
  @Override
  public final Fragment a(int position)
  {
    return (Fragment)activity.fragments.get(position);
  }

  // number of pages
  @Override
  public final int b()
  {
    return activity.fragments.size();
  }
}
