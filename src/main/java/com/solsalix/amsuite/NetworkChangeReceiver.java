/*
 * Receiver tied to Mgr_Res_ScanResultActivity. When b.b returns true it calls rightNow() and, for
 * a completed download that isn't slid, sets the button to 暂停; otherwise, for one not slid, it
 * pauses all downloads and, if complete, sets the button to 继续.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

/**
 * 下载结果页面网络状态变化监听
 */
public class NetworkChangeReceiver extends	BroadcastReceiver {
	
	private Mgr_Res_ScanResultActivity activity;
	
	public NetworkChangeReceiver(Mgr_Res_ScanResultActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (b.b(activity.getApplicationContext())) {
			
			activity.rightNow();
			
			if(activity.downloadComplete){
				if(!activity.checkDownloadIsSilde()){
					activity.downloadButton.setText("暂停");
				}
			}
		} else {
			if(!activity.checkDownloadIsSilde()){
				activity.pauseAll();
				if(activity.downloadComplete){
					activity.downloadButton.setText("继续");
				}
			}
		}
	}

}
