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

  TalentTouchListener(TalentFragment paramTalentFragment)
  {
    this.fragment = paramTalentFragment;
  }

  @Override
  public final boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // 0 is ACTION_DOWN and 1 is ACTION_UP. The delta is recomputed on every event from the last
    // stored down and up points.
    if (paramMotionEvent.getAction() == 0)
      this.downY = paramMotionEvent.getY();
    if (paramMotionEvent.getAction() == 1)
      this.upY = paramMotionEvent.getY();
    paramMotionEvent.getAction();
    this.deltaY = (this.upY - this.downY);
    // Swipes within 20 px either way are ignored.
    if (this.deltaY > 20.0F)
    {
      if (this.fragment.atTop)
      {
        TalentDataListener localTalentDataListener = this.fragment.listener;
      }
    }
    else if ((this.deltaY < 0.0F) && (Math.abs(this.deltaY) > 20.0F) && (this.fragment.atTop))
    {
      TalentDataListener localTalentDataListener = this.fragment.listener;
    }
    // Returning false leaves scrolling and item clicks to the grid.
    return false;
  }
}
