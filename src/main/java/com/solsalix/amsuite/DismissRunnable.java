/*
 * Hides the activity's guide image and dismisses its popup window; AnimationEndListener posts it
 * so it runs after the animation callback.
 */
package com.solsalix.amsuite;

import android.view.View;

final class DismissRunnable
  implements Runnable
{
  private AnimationEndListener parent;
  DismissRunnable(AnimationEndListener animationendlistener)
  {
    parent = animationendlistener;
  }

  public final void run()
  {
    parent.activity.guideImage.setVisibility(View.GONE);
    parent.activity.popupWindow.dismiss();
  }
}
