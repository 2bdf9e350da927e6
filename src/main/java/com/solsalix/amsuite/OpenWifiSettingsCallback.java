/*
 * Opens the system Wi-Fi settings screen from the category loading dialog, through the
 * CategoryCallback's activity.
 */
package com.solsalix.amsuite;

import android.content.Intent;

import com.solsalix.amsuite.widget.RetryCallback;

final class OpenWifiSettingsCallback implements RetryCallback
  {

  private CategoryCallback owner;

  OpenWifiSettingsCallback(CategoryCallback owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onRetry()
  {
    owner.activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
  }
}
