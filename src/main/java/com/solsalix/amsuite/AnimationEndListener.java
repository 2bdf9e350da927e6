/*
 * Handles the end of a guide animation in TalentEquipActivity. With hideAfter set, it starts the
 * activity's hide animation on the guide image; without it, it posts a DismissRunnable that hides
 * the guide and closes its popup.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  final TalentEquipActivity activity;
  private boolean hideAfter;

  public AnimationEndListener(TalentEquipActivity talentequipactivity,
		boolean hideAfter) {
	activity = talentequipactivity;
	this.hideAfter = hideAfter;
}

public final void onAnimationEnd(Animation animation)
  {
    if (hideAfter)
    {
      activity.guideImage.setAnimation(activity.hideAnim);
      // The 4000 ms start offset keeps the guide on screen for four seconds before the hide
      // animation plays.
      activity.hideAnim.setStartOffset(4000L);
      activity.hideAnim.startNow();
    }
    else{
      // Posting runs the dismissal only after this callback has returned.
      new Handler().post(new DismissRunnable(this));
    }
  }

  public final void onAnimationRepeat(Animation animation)
  {
  }

  public final void onAnimationStart(Animation animation)
  {
  }
}
