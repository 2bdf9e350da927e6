/*
 * Keeps MgrSoftActivity's tabs in step with its pager: the single-argument a passes the new page
 * position to selectTab, and the other two callbacks do nothing.
 */
package com.solsalix.amsuite;

import android.support.v4.view.V;

final class PageChangeListener implements V
  {
  private MgrSoftActivity activity;

  PageChangeListener(MgrSoftActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void a(int position, float offset, int offsetPixels)
  {
  }

  @Override
  public final void a(int position)
  {
    activity.selectTab(position);
  }

  @Override
  public final void b(int state)
  {
  }
}
