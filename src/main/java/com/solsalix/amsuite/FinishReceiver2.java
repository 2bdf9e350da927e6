/*
 * Finishes a TalentEquipActivity whenever a broadcast reaches this receiver. Only a weak reference
 * is kept, so the receiver does not keep the activity alive, and an activity that has been
 * collected is skipped.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

public final class FinishReceiver2
  extends BroadcastReceiver
{
  private WeakReference activityRef;

  public FinishReceiver2(TalentEquipActivity talentequipactivity,TalentEquipActivity talentequipactivity1)
  {
    activityRef = new WeakReference(talentequipactivity1);
  }

  public final void onReceive(Context context, Intent intent)
  {
	  // The incoming context is overwritten; only the referenced activity is used.
	  context=(Context) activityRef.get();
    if (context != null)
    	((TalentEquipActivity) context).finish();
  }
}
