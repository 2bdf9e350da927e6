/*
 * Handler that ignores each message's contents and calls refreshResults() on the search activity
 * for every message it receives.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;

final class SearchHandler extends Handler{
	
	private SuiteSearchActivity activity;
	
	SearchHandler(SuiteSearchActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.refreshResults();
	}
	
}
