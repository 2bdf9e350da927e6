/*
 * ListView subclass with only the two standard constructors, so it behaves as a plain ListView.
 */
package com.solsalix.icpview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PushRefreshListView extends ListView {

	public PushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PushRefreshListView(Context context) {
		super(context);
	}


}
