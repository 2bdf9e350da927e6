/*
 * Opens MgrSoftActivity with the "showFrg" extra set to "download". The intent is built from the
 * application context but started from the activity, so no new-task flag is needed.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class DownloadButtonListener2
  implements View.OnClickListener
{

  private TalentEquipActivity activity;
  DownloadButtonListener2(TalentEquipActivity talentequipactivity)
  {
    activity = talentequipactivity;
  }

  public final void onClick(View view)
  {
    Intent intent = new Intent(activity.getApplicationContext(), MgrSoftActivity.class);
    intent.putExtra("showFrg", "download");
    activity.startActivity(intent);
  }
}
