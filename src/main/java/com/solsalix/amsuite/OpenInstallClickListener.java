/*
 * Handles a tap on a row's label according to its current text. "打开" launches the app by its
 * package name. "安装" opens the file recorded for the app id with the package-archive MIME type in
 * a new task. Any other text does nothing.
 */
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

	OpenInstallClickListener(AppListAdapter3 adapter, String packageName, String key) {
		this.adapter = adapter;
		this.packageName = packageName;
		this.key = key;
	}

	@Override
	public final void onClick(View view) {
		TextView textView = (TextView) view;
		if (textView.getText().equals("打开"))
			try {
				// Any exception from looking up or starting the launch intent is only logged, and
				// the tap ends.
				Intent launchIntent = this.adapter.owner.c().getPackageManager().getLaunchIntentForPackage(this.packageName);
				this.adapter.owner.a(launchIntent);
				return;
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		if (textView.getText().equals("安装")) {
			String str = this.adapter.owner.installChecker.getFilePath(this.key);
			// A null or empty path means no file is recorded, so the tap is ignored.
			if (!TextUtils.isEmpty(str)) {
				Uri uri = Uri.fromFile(new File(str));
				Intent installIntent = new Intent("android.intent.action.VIEW");
				installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.adapter.owner.a(installIntent);
			}
		}
	}
}
