package com.solsalix.amsuite;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  private Mgr_Res_ImgInnerActivity activity;

  ItemLongClickListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
    activity = mgr_res_imginner;
  }

  public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
  {
    // Long press enters multi-select with the pressed item checked. Returning true consumes the
    // long press, so no item click follows it.
    activity.setSelectionMode(position, View.VISIBLE, activity.normalMode, true, false);
    return true;
  }
}
