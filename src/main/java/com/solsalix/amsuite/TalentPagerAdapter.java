/*
 * Serves a list of fragments by position, with titles taken from owner.tabTitles at the same
 * index. setFragments stores the given list itself.
 */
package com.solsalix.amsuite;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class TalentPagerAdapter extends android.support.v4.app.y
{
  private SuiteFragment owner;
  private ArrayList fragments = new ArrayList();

  public TalentPagerAdapter(SuiteFragment owner, android.support.v4.app.q paramq)
  {
    super(paramq);
    this.owner = owner;
  }

  @Override
  public final Fragment a(int position)
  {
    return (Fragment)this.fragments.get(position);
  }

  public final void setFragments(ArrayList fragments)
  {
    this.fragments = fragments;
  }

  @Override
  public final int b()
  {
    return this.fragments.size();
  }

  @Override
  public final CharSequence b(int position)
  {
    // tabTitles must be at least as long as the fragment list, or this index fails.
    return this.owner.tabTitles[position];
  }
}
