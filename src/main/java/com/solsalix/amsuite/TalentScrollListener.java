/*
 * Sets the fragment's atTop flag to true whenever the grid's first visible item is item 0; this
 * listener never sets it back to false.
 */
package com.solsalix.amsuite;

import android.widget.AbsListView;

final class TalentScrollListener
  implements AbsListView.OnScrollListener
{
  private TalentFragment fragment;

  TalentScrollListener(TalentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    if (firstVisibleItem == 0)
      this.fragment.atTop = true;
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
  }
}
