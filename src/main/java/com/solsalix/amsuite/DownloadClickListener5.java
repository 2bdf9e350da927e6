/*
 * Retries loading the app detail. Offline it only shows a toast. Otherwise it hides the refresh
 * button and the disconnected view, shows the loading layout, redisplays the app icon and calls
 * startDownload with the id from getAppIdAlt.
 */
package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.icp.R;

final class DownloadClickListener5 implements View.OnClickListener  {

	private AppDetailActivity activity;
	  
	DownloadClickListener5(AppDetailActivity activity)
	  {
	    this.activity = activity;
	  }

	@Override
	public final void onClick(View view)
	  {
	    if (!NetUtils.isNetworkAvailable(this.activity.getApplicationContext()))
	    {
	      this.activity.showToast(R.string.suite_no_network);
	      return;
	    }
	    this.activity.refreshButton.setVisibility(View.GONE);
	    this.activity.disconnectView.setVisibility(View.GONE);
	    this.activity.loadingLayout.setVisibility(View.VISIBLE);
	    this.activity.imageLoader.display(this.activity.logoView, this.activity.appBean.appIcon);
	    this.activity.startDownload(this.activity.appBean.getAppIdAlt());
	  }
	  
}
