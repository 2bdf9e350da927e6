/*
 * Sends the com.solsalix.icp.exit broadcast through the fragment's context when the exit button in
 * the option list footer is clicked.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

/**
 * 点击退出 
 */
final class ExitClickListener implements View.OnClickListener {
	private SpeedMgrFragment fragment;
	ExitClickListener(SpeedMgrFragment manager) {
		fragment = manager;
	}
	@Override
	public final void onClick(View v) {
		Intent exit_intent = new Intent();
		exit_intent.setAction("com.solsalix.icp.exit");
		fragment.context.sendBroadcast(exit_intent);
	}

}
