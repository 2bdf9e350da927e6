/*
 * When the popup closes, calls setSelectionMode with position -1 and the activity's dismissMode.
 */
package com.solsalix.amsuite;

import android.widget.PopupWindow;

final class PopupDismissListener
  implements PopupWindow.OnDismissListener
{
  private Mgr_Res_ImgInnerActivity activity;

  PopupDismissListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
    activity = mgr_res_imginner;
  }

  public final void onDismiss()
  {
    activity.setSelectionMode(-1, 4, activity.dismissMode, false, false);
  }
}
