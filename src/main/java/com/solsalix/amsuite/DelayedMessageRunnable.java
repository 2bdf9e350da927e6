package com.solsalix.amsuite;

import android.os.Message;

final class DelayedMessageRunnable
  implements Runnable
{
  private SuiteSearchActivity activity;
  DelayedMessageRunnable(SuiteSearchActivity appsearchactivity)
  {
	    activity = appsearchactivity;
  }
  @Override
  public void run() {
	    Message localMessage = this.activity.handler.obtainMessage();
	    localMessage.what = 1;
	    // Sends a what=1 message after 1200 ms; it carries no data bundle.
	    this.activity.handler.sendMessageDelayed(localMessage, 1200L);
  }
}
