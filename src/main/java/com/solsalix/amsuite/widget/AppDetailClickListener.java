/*
 * Taps on a download dialog's info panel open the app detail screen for that dialog's app, then
 * dismiss the dialog.
 */
package com.solsalix.amsuite.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solsalix.amsuite.AppDetailActivity;

final class AppDetailClickListener implements View.OnClickListener {
	private AppDownloadDialog dialog;
	private Context context;

	AppDetailClickListener(AppDownloadDialog dialog_,
			Context ctx) {
		this.dialog = dialog_;
		this.context = ctx;
	}

	@Override
	public final void onClick(View v) {
		// Without app info the tap is ignored and the dialog stays open.
		if (this.dialog.appInfo != null) {
			Intent intent = new Intent(this.context,
					AppDetailActivity.class);
			Bundle bundle = new Bundle();
			// The detail screen receives the flag and the app record as extras.
			bundle.putBoolean("fromFolderAct", true);
			bundle.putParcelable("id", dialog.appInfo);
			intent.putExtras(bundle);
			this.context.startActivity(intent);
			this.dialog.dismiss();
		}

	}

}
