/*
 * Measures the vertical swipe distance on the talent grid and compares it with a 20-pixel
 * threshold in both directions when the grid is at the top. It always returns false, so the grid
 * still handles every touch.
 */
package com.solsalix.amsuite;

import android.view.MotionEvent;
import android.view.View;

final class TalentTouchListener
  implements View.OnTouchListener
{
  private float deltaY;
  private float downY;
  private TalentFragment fragment;
  private float upY;

  TalentTouchListener(TalentFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    // 0 and 1 are MotionEvent.ACTION_DOWN and ACTION_UP.
    if (event.getAction() == 0)
      this.downY = event.getY();
    if (event.getAction() == 1)
      this.upY = event.getY();
    event.getAction();
    // downY and upY keep their last values between events. A down at 100 and an up at 130 give
    // deltaY 30, which is above the threshold.
    this.deltaY = (this.upY - this.downY);
    if (this.deltaY > 20.0F)
    {
      if (this.fragment.atTop)
      {
        TalentDataListener listener = this.fragment.listener;
      }
    }
    else if ((this.deltaY < 0.0F) && (Math.abs(this.deltaY) > 20.0F) && (this.fragment.atTop))
    {
      TalentDataListener listener = this.fragment.listener;
    }
    return false;
  }
}
