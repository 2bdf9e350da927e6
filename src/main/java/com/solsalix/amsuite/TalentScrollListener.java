package com.solsalix.amsuite;

import android.widget.AbsListView;

final class TalentScrollListener
  implements AbsListView.OnScrollListener
{
  private TalentFragment fragment;

  TalentScrollListener(TalentFragment paramTalentFragment)
  {
    this.fragment = paramTalentFragment;
  }

  @Override
  public final void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
    // This listener only ever sets atTop and never clears it.
    if (paramInt1 == 0)
      this.fragment.atTop = true;
  }

  @Override
  public final void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
  }
}
