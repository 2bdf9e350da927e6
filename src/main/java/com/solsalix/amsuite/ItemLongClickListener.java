package com.solsalix.amsuite;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  ItemLongClickListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
  }

  public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
  {
    // Returning true consumes the long press, so no item click follows it.
    return true;
  }
}
