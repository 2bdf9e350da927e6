/*
 * Empties the search box when a touch is released over its right-hand compound drawable, and never
 * consumes the event.
 */
package com.solsalix.amsuite;

import android.view.MotionEvent;
import android.view.View;

final class ClearTextTouchListener implements View.OnTouchListener {

	  private SuiteSearchActivity activity;
	  
	  ClearTextTouchListener(SuiteSearchActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public final boolean onTouch(View v, MotionEvent event)
	    {
	      // Clears the text when the touch is released on the right-hand clear icon
	      if ((event.getAction() == MotionEvent.ACTION_UP) && (this.activity.searchEdit.getCompoundDrawables()[2] != null))
	      {
	        // The hit area is the strip between the total right padding, which includes the
	        // drawable, and the plain right padding. For example, width 400, total padding 60 and
	        // padding 10 accept x strictly between 340 and 390.
	        boolean touchable = event.getX() > this.activity.searchEdit.getWidth() - this.activity.searchEdit.getTotalPaddingRight();
	        touchable = touchable && (event.getX() < this.activity.searchEdit.getWidth() - this.activity.searchEdit.getPaddingRight());
	        if (touchable)
	          this.activity.searchEdit.setText("");
	      }
	      return false;
	    }
}
