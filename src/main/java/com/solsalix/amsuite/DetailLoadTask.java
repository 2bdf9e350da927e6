/*
 * Runs the detail request for one app id off the main thread and posts the outcome to the
 * fragment's handler. A result code of 0 sends message 0 with the bean, its URL, referer and
 * package name, and the stored download-state flags. Any other code sends message 1. A null result
 * sends nothing, so the loading view stays as it is.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.os.Message;

import com.solsalix.amsuite.data.AppDetailRequest;
import com.solsalix.amsuite.data.AppListResult;

final class DetailLoadTask implements Runnable {
	private AppDetailFragment fragment;
	private AppDetailRequest repository;
	private String appId;

	public DetailLoadTask(AppDetailFragment fragment, String appId, AppDetailRequest repository) {
		this.fragment = fragment;
		this.repository = repository;
		this.appId = appId;
	}

	@Override
	public void run() {
		AppListResult result = repository.getAppDetail(appId);
		if (result != null) {
			int resultCode = result.getResultCode();
			AppDetailBean detailBean = result.getAppDetail();
			if (resultCode == 0) {
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putInt("resultCode", resultCode);
				data.putParcelable("detailbean", detailBean);
				data.putString("appUrl", detailBean.getUrl());
				data.putString("appRefer", detailBean.getReferer());
				data.putString("appPackageName", detailBean.getPackageName());
				// Stored status 3 maps to isComplete, 2 to isDoing and 4 to isError; any other
				// value leaves all three false, and showDetail then relies on the stored percent
				// alone.
				data.putBoolean(
						"isComplete",
						fragment.downloadDao
								.getDownloadStatus(appId) == 3);
				data.putBoolean(
						"isDoing",
						fragment.downloadDao
								.getDownloadStatus(appId) == 2);
				data.putBoolean(
						"isError",
						fragment.downloadDao
								.getDownloadStatus(appId) == 4);
				msg.setData(data);
				msg.obj = detailBean;
				msg.what = 0;
				fragment.handler.sendMessage(msg);
			} else {
				fragment.handler.sendEmptyMessage(1);
			}
		}
	}
}
