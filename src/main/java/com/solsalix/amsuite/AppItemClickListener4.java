/*
 * Opens AppDetailActivity for the tapped row. The row's AppListBean goes in the "id" extra and a
 * "fromTalent" flag is set to true.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener4
  implements AdapterView.OnItemClickListener
{
  private TalentEquipActivity activity;
  AppItemClickListener4(TalentEquipActivity talentequipactivity)
  {
    activity = talentequipactivity;
  }

  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // The cast assumes the list's adapter returns AppListBean items.
    AppListBean appListBean = (AppListBean)adapterView.getItemAtPosition(position);
    Intent intent = new Intent();
    intent.putExtra("fromTalent", true);
    intent.putExtra("id", appListBean);
    intent.setClass(activity.appContext, AppDetailActivity.class);
    activity.startActivity(intent);
  }
}
