package com.solsalix.amsuite;

import android.view.View;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.RetryCallback;
import com.solsalix.icp.R;

/**
 * Category sync start. Offline it puts the loading dialog into its error state.
 */
final class CategoryCallback implements RetryCallback
  {

  final MainActivity activity;

  CategoryCallback(MainActivity activity){
  	this.activity= activity;
  }
  
  @Override
  public final void onRetry()
  {
    if (!NetUtils.isNetworkAvailable(this.activity.getApplicationContext()))
    {
      this.activity.loadingDialog.setProgressVisibility(View.GONE);
      CustomToast.makeText(this.activity.getApplicationContext(), R.string.suite_cate_nonet, 0).show();
      this.activity.loadingDialog.setMessage(R.string.suite_cate_nonet);
      this.activity.loadingDialog.setErrorVisibility(View.VISIBLE);
      // The settings and retry actions are only installed on the offline path.
      this.activity.loadingDialog.setSettingsCallback(new OpenWifiSettingsCallback(this));
      this.activity.loadingDialog.setRetryCallback(new CategoryRetryCallback(this));
      return;
    }
    // Online: sync starts and the dialog returns from its error state to loading.
    SyncManager.getInstance(this.activity.getApplicationContext()).startSync();
    this.activity.loadingDialog.setLoading(true);
    this.activity.loadingDialog.setErrorShown(false);
  }

}
