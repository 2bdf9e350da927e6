/*
 * Finishes the main activity when the back key reaches the dialog this listener is attached to,
 * and returns false so the event is not consumed.
 */
package com.solsalix.amsuite;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyListener implements DialogInterface.OnKeyListener {
 
private MainActivity activity;
	
	BackKeyListener(MainActivity activity) { this.activity = activity; }

	  @Override
	  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	  {
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	      activity.finish();
	    return false;
	  }
}
