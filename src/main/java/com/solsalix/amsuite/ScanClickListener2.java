/*
 * Scan icon handler: when the device reports the camera feature, it opens Mgr_Res_ScanActivity
 * through the fragment's a(Intent); otherwise it shows a short toast asking the user to check the
 * camera.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;

final class ScanClickListener2 implements View.OnClickListener {
	private MyAppsFragment fragment;

	ScanClickListener2(MyAppsFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.c().getPackageManager().hasSystemFeature(
				"android.hardware.camera")) {
			Intent jump = new Intent(fragment.c(), Mgr_Res_ScanActivity.class);
			fragment.a(jump);
		} else {
			CustomToast.makeText(fragment.c(), "请检查相机是否可用", Toast.LENGTH_SHORT).show();
		}
	}
}
