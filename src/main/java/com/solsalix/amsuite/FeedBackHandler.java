/*
 * Receives the result of a feedback submission as a message code. Code 0 shows a success toast, 1
 * shows a failure toast, and 2 shows nothing.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

import com.solsalix.icp.R;

final class FeedBackHandler extends Handler {
    private FeedBackActivity activity;

    FeedBackHandler(FeedBackActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
        case  0:
        	 this.activity.showToast(R.string.suite_feedback_success);
        	break;
          
        case  1:
        	this.activity.showToast(R.string.suite_feedback_failure);
        	break;
            
          
       case 2:
           break;
           
        default:
            super.handleMessage(message);
            break;
           
        }
     // Runs after every message, whatever its code, so any feedback dialog still showing is
     // dismissed once a result arrives.
     if ((this.activity.feedbackDialog != null) && (this.activity.feedbackDialog.isShowing()))
         this.activity.feedbackDialog.dismiss();
     }
        
    }
