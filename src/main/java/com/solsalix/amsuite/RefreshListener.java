/*
 * Each callback advances the activity's page counter and starts a new thread that runs
 * TalentLoadTask for that page.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.pulltorefresh.library.f;

final class RefreshListener
  implements f
{
  private TalentEquipActivity activity;
  RefreshListener(TalentEquipActivity talentequipactivity)
  {
    activity = talentequipactivity;
  }

  // loads the next page
  @Override
  public final void a()
  {
	  // Incremented before the task is built, so the task receives the new page number, e.g. 0
	  // becomes 1.
	  activity.pageIndex += 1;
    new Thread(new TalentLoadTask(activity, activity.tabId, activity.pageIndex, activity.pageSize)).start();
  }
}
