/*
 * Forwards the position from its single-int callback to Mgr_ResActivity.selectTab; the other two
 * callbacks are empty.
 */
package com.solsalix.amsuite;

import android.support.v4.view.V;

final class PageChangeListener2 implements V {
  private Mgr_ResActivity activity;

  PageChangeListener2(Mgr_ResActivity mgr_res)
  {
    activity = mgr_res;
  }

  @Override
  public final void b(int state)
  {
  }

  @Override
  public final void a(int position, float positionOffset, int positionOffsetPixels)
  {
  }

  @Override
  public final void a(int position)
  {
    activity.selectTab(position);
  }
}
