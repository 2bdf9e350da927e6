/*
 * Handles package-added and package-removed broadcasts registered in TalentFragment2.b. It strips
 * the package name from the intent data. When that name is among the DAO's talent packages, it
 * refreshes installedPackages and recounts the score as the number of tab names for installed
 * packages. It then saves the score through r() and redraws the progress. Nothing happens once the
 * weakly held fragment is gone.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.amsuite.log.LogUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

/**
 * 包变化广播接收器
 * 
 * 当宝贝应用被安装或卸载时，更新分数和进度
 */
final class PackageChangeReceiver7 extends BroadcastReceiver {
	/**TalentFragment2的弱引用*/
	private WeakReference fragmentRef;
	private TalentFragment2 fragment;

	/**
	 * 构造函数
	 * @param fragment 注册该接收器的Fragment
	 * @param host 以弱引用持有的Fragment
	 */
	public PackageChangeReceiver7(TalentFragment2 fragment,
			TalentFragment2 host) {
		this.fragment = fragment;
		this.fragmentRef = new WeakReference(host);
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		TalentFragment2 talentFragment = (TalentFragment2) this.fragmentRef
				.get();

		if (talentFragment != null) {

			String pkgData = intent.getDataString();

			LogUtil.log(
					"receiver pkg change is--:" + pkgData);
			List talentPackages = fragment.downloadDao
					.getTalentPackageNames();
			// getDataString gives a package: URI; "package:" has eight characters, so
			// "package:com.example.app" becomes "com.example.app" before the lookup.
			if (pkgData.contains("package:")) {
				pkgData = pkgData.substring(8);
			}
			if (talentPackages.contains(pkgData)) {

				talentFragment.installedPackages = b
						.a(fragment.getActivity());
				// Added and removed packages take the same recount steps, so the score follows the
				// current install set either way.
				if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
					List asList = talentFragment.downloadDao.getTabNamesByPackages(talentFragment.installedPackages);
					talentFragment.score = asList.size();
					talentFragment.r();
					// current equals the new score here, so updateProgress reduces to score over
					// installedAppList.size() as a percentage.
					fragment.updateProgress(
							fragment.installedAppList.size(),
							talentFragment.score);
				}

				if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {

					List asList = talentFragment.downloadDao.getTabNamesByPackages(talentFragment.installedPackages);
					talentFragment.score = asList.size();
					talentFragment.r();
					fragment.updateProgress(
							fragment.installedAppList.size(),
							talentFragment.score);
				}
			}

		}
	}
}
