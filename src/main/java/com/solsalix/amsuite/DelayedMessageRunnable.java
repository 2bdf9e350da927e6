/*
 * Schedules what 1 on the activity's handler 1200 ms after run executes.
 */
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
	    // obtainMessage takes a pooled message already targeted at this handler.
	    Message message = this.activity.handler.obtainMessage();
	    message.what = 1;
	    this.activity.handler.sendMessageDelayed(message, 1200L);
  }
}
