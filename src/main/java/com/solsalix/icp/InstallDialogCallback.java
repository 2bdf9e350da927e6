/*
 * On confirm, starts a VIEW intent for the file at filePath, typed as an Android package archive.
 * It then clears the fragment's push item, hides the tip bar and dismisses the dialog.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;

final class InstallDialogCallback implements ConfirmCallback {

	private IcpQueryFragment fragment;
	private String filePath;

	InstallDialogCallback(IcpQueryFragment target, String filePath) {
		fragment = target;
		this.filePath = filePath;
	}

	@Override
	public void onConfirm(ConfirmDialog dialog) {
		com.umeng.a.a_2.b(fragment.hostContext, "home_install", "主界面安装点击次数");
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(Uri.parse(("file://" + filePath)),
				"application/vnd.android.package-archive");
		// NEW_TASK lets startActivity run from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fragment.hostContext.startActivity(intent);
		fragment.pushItem = null;
		fragment.tipsBar.setVisibility(View.GONE);
		dialog.dismiss();
	}
}
