package com.solsalix.amsuite;

import android.content.DialogInterface;
import android.widget.Toast;

final class DeleteDialogListener
  implements DialogInterface.OnClickListener
{
  private Mgr_Res_ImgInnerActivity activity;

  DeleteDialogListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
    activity = mgr_res_imginner;
  }

  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // -1, -2 and -3 are the positive, negative and neutral button codes; neutral and any other
    // code do nothing.
    switch (i)
    {
    case -3:
    default:
      return;
    case -1:
      Toast.makeText(activity.getApplicationContext(), "已删除", 1).show(); // abre toast con mensaje dialoginterface eliminado
      activity.setSelectionMode(-1, 4, activity.normalMode, false, false);
      return;
    // Negative falls out of the switch to reach the cancel toast below.
    case -2:
    }
    Toast.makeText(activity.getApplicationContext(), "已取消", 1).show(); // abre toast con mensaje dialoginterface cancelado
  }
}
