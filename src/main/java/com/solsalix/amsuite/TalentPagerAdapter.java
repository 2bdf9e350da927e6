package com.solsalix.amsuite;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class TalentPagerAdapter extends android.support.v4.app.y
{
  private SuiteFragment owner;
  /**
   * fragments and owner.tabTitles are indexed by the same position, so there must be at least as
   * many titles as fragments.
   */
  private ArrayList fragments = new ArrayList();

  public TalentPagerAdapter(SuiteFragment paramSuiteFragment, android.support.v4.app.q paramq)
  {
    super(paramq);
    this.owner = paramSuiteFragment;
  }

  @Override
  public final Fragment a(int paramInt)
  {
    return (Fragment)this.fragments.get(paramInt);
  }

  public final void setFragments(ArrayList paramArrayList)
  {
    this.fragments = paramArrayList;
  }

  @Override
  public final int b()
  {
    return this.fragments.size();
  }

  @Override
  public final CharSequence b(int paramInt)
  {
    return this.owner.tabTitles[paramInt];
  }
}
