/*
 * Closes the scan screen when the attached view is clicked.
 */
package com.solsalix.amsuite;

import android.view.View;

final class ScanFinishListener
  implements View.OnClickListener
{
  private Mgr_Res_ScanActivity activity;

  ScanFinishListener(Mgr_Res_ScanActivity mgr_res_scan)
  {
    activity = mgr_res_scan;
  }

  public final void onClick(View view)
  {
    activity.finish();
  }
}
