/*
 * Click handler for the scan icon. When the package manager reports the android.hardware.camera
 * feature, it opens Mgr_Res_ScanActivity from the fragment. Otherwise it shows a short CustomToast
 * asking the user to check the camera, and no activity is started.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.solsalix.amsuite.widget.CustomToast;

/**
 * 顶部扫描图标的点击监听器
 */
final class ScanClickListener implements OnClickListener {
	/**相关的Fragment*/
	private TalentFragment2 fragment;
	
	/**
	 * 构造函数
	 * @param fragment 相关的Fragment
	 */
	ScanClickListener(TalentFragment2 fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.isCameraAvailable(fragment.getActivity())) {
			Intent intent = new Intent(fragment.getActivity(), Mgr_Res_ScanActivity.class);
			fragment.startActivity(intent);
		} else {
			CustomToast.makeText(fragment.getActivity(),
					"请检查相机是否可用", 0).show();
		}
	}

}
