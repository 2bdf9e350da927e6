/*
 * Opens the system Wi-Fi settings from the loading screen through the standard settings action.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

final class WifiSettingsClickListener implements View.OnClickListener {

private LoadingActivity activity;
	
	WifiSettingsClickListener(LoadingActivity activity) { this.activity = activity; }

	  @Override
	  public final void onClick(View v)
	  {
	    activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
	  }
}
