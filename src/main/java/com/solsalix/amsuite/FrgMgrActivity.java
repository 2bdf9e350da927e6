/*
 * Title-bar activity that only sets the manager layout; the layout itself supplies all of its
 * content.
 */
package com.solsalix.amsuite;

import android.os.Bundle;

import com.solsalix.icp.R;

public class FrgMgrActivity extends TitleBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.suite_activity_mgr);
	}
}
