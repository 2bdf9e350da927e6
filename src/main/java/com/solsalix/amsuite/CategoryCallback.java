/*
 * Retries the category sync behind the main activity's loading dialog. Without a network it shows
 * an error state and wires the dialog's two buttons to callbacks that open Wi-Fi settings or retry
 * again. With a network it starts a sync and shows the loading state.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.NetUtils;
import com.solsalix.amsuite.cleaner.SyncManager;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.RetryCallback;
import com.solsalix.icp.R;

final class CategoryCallback implements RetryCallback
  {

  /**
   * Package-visible so the callbacks created below can reach the activity's dialog through this
   * object.
   */
  final MainActivity activity;

  CategoryCallback(MainActivity activity){
  	this.activity= activity;
  }
  
  @Override
  public final void onRetry()
  {
    if (!NetUtils.isNetworkAvailable(this.activity.getApplicationContext()))
    {
      this.activity.loadingDialog.setLoadingVisible(false);
      CustomToast.makeText(this.activity.getApplicationContext(), R.string.suite_cate_nonet, Toast.LENGTH_SHORT).show();
      this.activity.loadingDialog.setErrorText(R.string.suite_cate_nonet);
      this.activity.loadingDialog.setErrorVisible(true);
      this.activity.loadingDialog.setNetListener(new OpenWifiSettingsCallback(this));
      this.activity.loadingDialog.setTryArgListener(new CategoryRetryCallback(this));
      return;
    }
    SyncManager.getInstance(this.activity.getApplicationContext()).startSync();
    this.activity.loadingDialog.setLoadingVisible(true);
    this.activity.loadingDialog.setErrorVisible(false);
  }

}
