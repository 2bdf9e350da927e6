package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.io.File;

final class OpenInstallClickListener implements View.OnClickListener {
	private AppListAdapter3 adapter;
	private String packageName;
	private String key;

	OpenInstallClickListener(AppListAdapter3 paramAppListAdapter3, String paramString1, String paramString2) {
		this.adapter = paramAppListAdapter3;
		this.packageName = paramString1;
		this.key = paramString2;
	}

	@Override
	public final void onClick(View paramView) {
		// The action follows the label text only. "打开" launches the package, "安装" opens the stored
		// file as an APK, and any other text does nothing.
		TextView localTextView = (TextView) paramView;
		if (localTextView.getText().equals("打开"))
			try {
				// Any exception while resolving or starting the launch intent is printed and
				// ignored.
				Intent localIntent2 = this.adapter.owner.c().getPackageManager().getLaunchIntentForPackage(this.packageName);
				this.adapter.owner.a(localIntent2);
				return;
			} catch (Exception localException) {
				localException.printStackTrace();
				return;
			}
		if (localTextView.getText().equals("安装")) {
			String str = this.adapter.owner.installChecker.getFilePath(this.key);
			// Without a stored path there is nothing to install, so the click is ignored.
			if (!TextUtils.isEmpty(str)) {
				Uri localUri = Uri.fromFile(new File(str));
				Intent localIntent1 = new Intent("android.intent.action.VIEW");
				localIntent1.setDataAndType(localUri,"application/vnd.android.package-archive");
				localIntent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.adapter.owner.a(localIntent1);
			}
		}
	}
}
