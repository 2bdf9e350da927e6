/*
 * Click listener that opens Mgr_Res_ScanActivity through the fragment's a(intent), but only when
 * the package manager reports a camera feature; otherwise it shows a short toast asking the user
 * to check the camera.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.solsalix.amsuite.widget.CustomToast;

final class ScanClickListener3 implements View.OnClickListener{
	
	private SuiteFragment fragment;
	
	ScanClickListener3(SuiteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.c().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			Intent intent=new Intent(fragment.c(),Mgr_Res_ScanActivity.class);
			fragment.a(intent);
		}else{
			CustomToast.makeText(fragment.c(), "请检查相机是否可用",Toast.LENGTH_SHORT).show();
		}
	}
	
}
