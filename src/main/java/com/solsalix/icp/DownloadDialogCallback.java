/*
 * Runs when the user confirms the download offered for the home push item. If A.e on the host
 * context returns true, it packs the item's id, URL and title into a DownloadBean of type 1 and
 * starts IcpDownloadNotifyService with it. Otherwise it shows a short toast. The dialog is
 * dismissed in both cases.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.support.v4.app.A;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icpbean.DownloadBean;
import com.solsalix.icpservice.IcpDownloadNotifyService;

final class DownloadDialogCallback implements ConfirmCallback {

	private IcpQueryFragment fragment;
	private String itemId;
	private String itemTitle;
	private String downloadUrl;

	DownloadDialogCallback(IcpQueryFragment target, String newsid, String url, String name) {
		fragment = target;
		itemId = newsid;
		downloadUrl = url;
		itemTitle = name;
	}
	
	@Override
	public void onConfirm(ConfirmDialog dialog) {
		com.umeng.a.a_2.b(fragment.hostContext, "confirm_download", "主界面确认下载点击次数");
		if (A.e(fragment.hostContext)) {
			DownloadBean mdownbean = new DownloadBean();
			mdownbean.setNewsId(itemId);
			mdownbean.setType(1);
			mdownbean.setUrl(downloadUrl);
			mdownbean.setName(itemTitle);
			Intent intentserver = new Intent(
					fragment.hostContext, IcpDownloadNotifyService.class);
			// The bean travels under the "download" extra key, so the service has to read that
			// key.
			intentserver.putExtra("download", mdownbean);
			fragment.hostContext.startService(intentserver);
			// Clearing pushItem makes later taps on the tip bar do nothing, since
			// HomePushClickListener acts only on a non-null item.
			fragment.pushItem = null;
			fragment.tipsBar.setVisibility(View.GONE);
		} else {
			CustomToast.makeText(fragment.hostContext,
					"网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
		dialog.dismiss();
	}
	
}
