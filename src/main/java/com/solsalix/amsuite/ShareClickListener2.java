/*
 * Records a share click through the activity's UserActionStore, then shows the share dialog. Both
 * are created on the first click and kept on the activity, so the dialog keeps the app name and
 * URL it was built with.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.ShareDialog;
import com.solsalix.icp.R;

final class ShareClickListener2
  implements View.OnClickListener
{
  private AppDetailActivity activity;
  ShareClickListener2(AppDetailActivity appdetailactivity)
  {
	    activity = appdetailactivity;
  }

  public final void onClick(View view)
  {
	    if (activity.statLogger == null)
	        activity.statLogger = new UserActionStore(activity);
	      activity.statLogger.recordAction(2, activity.getResources().getString(R.string.suite_share_click), "");
	      if (activity.dialog == null)
	        activity.dialog = new ShareDialog(activity, activity.appBean.getAppNameAlt(), activity.appBean.getUrl());
	      // A new cancel listener is set before every show.
	      activity.dialog.setCallback(new CancelDialogListener2(this));
	      activity.dialog.show();
  }
}
