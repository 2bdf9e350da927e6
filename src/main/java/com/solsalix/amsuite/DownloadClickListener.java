/*
 * Queues a download when a row's action view is tapped, after three checks in order: b.b on the
 * application context, the storage flag recorded by the fragment, and the app either failing b.b
 * for its id or having download status 4. A failure of the first or second check shows a long
 * toast; a failure of the third does nothing. On success it marks the row "等待" if the row still
 * belongs to this bean, and shows the guide popup unless it is already showing. It then builds a
 * DownloadAppInfo from the bean and hands it to the shared DownloadManager.
 */
package com.solsalix.amsuite;

import android.support.v4.app.b;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.icp.R;

//下载管理按钮事件
final class DownloadClickListener implements View.OnClickListener {
	private AppListAdapter3 adapter;
	private DetailViews holder;
	private AppListBean bean;
	private String key;

	DownloadClickListener(AppListAdapter3 adapter,
			DetailViews holder,
			AppListBean bean, String key) {
		this.adapter = adapter;
		this.holder = holder;
		this.bean = bean;
		this.key = key;
	}

	@Override
	public final void onClick(View view) {
		if (b.b(this.adapter.owner.c()
				.getApplicationContext()))
			if (!this.adapter.owner.storageUnavailable) {
				// When b.b is true for the id, only status 4 allows queueing; any other status,
				// such as 3 or 7, leaves the tap ignored.
				if ((!b.b(this.adapter.owner.c()
						.getApplicationContext(), this.key))
						|| (this.adapter.owner.installChecker
								.getDownloadStatus(this.key) == 4)) {
					// The tag check skips the visual update when the holder has been rebound to
					// another app, but the download below is still queued.
					if (this.holder.versionView.getTag().equals(this.bean.getAppIdAlt())) {
						this.holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null,this.adapter.owner.downloadingIcon, null, null);
						this.holder.versionView.setText("等待");
						if (!this.adapter.owner.guidePopup.isShowing()) {
							this.adapter.owner.guideImage
									.setVisibility(View.VISIBLE);
							this.adapter.owner.guideImage
									.setAnimation(this.adapter.owner.guideShowAnim);
							this.adapter.owner.guideShowAnim.start();
							// Anchored at the bottom-right of the window, offset by 60 and 150
							// pixels.
							this.adapter.owner.guidePopup.showAtLocation(
									this.adapter.owner.listView, Gravity.BOTTOM
											| Gravity.RIGHT, 60, 150);
						}
					}
					// Stored on the fragment, so each tap replaces the task recorded there by the
					// previous one.
					this.adapter.owner.currentTask = new DownloadAppInfo();
					this.adapter.owner.currentTask.setAppId(this.bean
							.getAppIdAlt());
					this.adapter.owner.currentTask.setAppIcon(this.bean
							.getAppIconValue());
					this.adapter.owner.currentTask.setAppName(this.bean
							.getAppNameAlt());
					this.adapter.owner.currentTask.setPkg(this.bean
							.getPackageName());
					this.adapter.owner.currentTask.setVersion(this.bean
							.getAppVersion());
					this.adapter.owner.downloadManager
							.enqueue(this.adapter.owner.currentTask);
				}
			} else
				CustomToast.makeText(this.adapter.owner
						.c(), "未检测到存储设备",
						Toast.LENGTH_LONG).show();
		else
			CustomToast.makeText(
					this.adapter.owner.c(),
					this.adapter.owner
							.d()
							.getString(R.string.suite_download_error),
					Toast.LENGTH_LONG).show();
	}
}
