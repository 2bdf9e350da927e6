/*
 * Handles clicks on the scan result screen by view id. Back finishes the activity. Download
 * enables the buttons, then toggles the download on the activity's downloadButton. Open either
 * shows a download-error toast or views activity.url, and records a user action in both cases.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.b;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

/**
 * 扫描结果页面点击监听
 */
final class ScanResultClickListener implements View.OnClickListener{
	
	private Mgr_Res_ScanResultActivity activity;
	
	private ScanResultClickListener(Mgr_Res_ScanResultActivity activity){
		this.activity = activity;
	}
	
	/**
	 * The byte argument is ignored; it only separates this package-level constructor from the
	 * private one.
	 */
	ScanResultClickListener(Mgr_Res_ScanResultActivity activity,byte b){
		this(activity);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.tv_comon_back){
			activity.finish();
		}
		else if(v.getId() == R.id.tv_scan_download){
			activity.enableButtons();
		    activity.switchDownload(activity.downloadButton);
		}else if(v.getId() == R.id.tv_scan_open){
			
			if (!b.b(activity.getApplicationContext())) {
				CustomToast.makeText(activity.getApplicationContext(), activity.getString(R.string.suite_download_error), Toast.LENGTH_LONG).show();
			} else {
				Uri uri = Uri.parse(activity.url);
				Intent downloadIntent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(downloadIntent);
			}
		
			// The action store is created on the first open click and kept on the activity, so
			// later clicks reuse the same instance.
			if (activity.downloadManager == null) {
				activity.downloadManager = new UserActionStore(activity);
			}
			activity.downloadManager.recordAction(2, activity.getResources().getString(R.string.suite_scan_download),"");
		}
	}

}
