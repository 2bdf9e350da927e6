package com.solsalix.amsuite;

final class TabPageChangeListener
  implements android.support.v4.view.V
{
  private SuiteFragment fragment;

  TabPageChangeListener(SuiteFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a(int position)
  {
  }

  @Override
  public final void a(int position, float positionOffset, int positionOffsetPixels)
  {
    // Only this callback acts. It passes its first argument to SuiteFragment.refreshPage.
    this.fragment.refreshPage(position);
  }

  @Override
  public final void b(int state)
  {
  }
}
