package com.solsalix.amsuite;

final class TabPageChangeListener
  implements android.support.v4.view.V
{
  private SuiteFragment fragment;

  TabPageChangeListener(SuiteFragment paramSuiteFragment)
  {
    this.fragment = paramSuiteFragment;
  }

  @Override
  public final void a(int paramInt)
  {
  }

  @Override
  public final void a(int paramInt1, float paramFloat, int paramInt2)
  {
    // Only this callback acts. It passes its first argument to SuiteFragment.refreshPage.
    this.fragment.refreshPage(paramInt1);
  }

  @Override
  public final void b(int paramInt)
  {
  }
}
