/*
 * Shows removable user-installed apps. a inflates the layout, creates the empty appList and
 * adapter, registers a receiver for package additions and removals, creates refreshHandler and
 * starts UninstallListLoadThread; r unregisters the receiver. loadUserApps rebuilds appList from
 * the package manager without system apps or the suite's own packages, largest APK first. b must
 * run before a, since a registers through the context b stores.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.b.a;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 卸载应用程序
 */
public final class UninstallFragment extends Fragment implements View.OnClickListener
{
	ListView listView;

	LoadingLayout loadingLayout;

	Context context;

	UninstallListAdapter adapter;

	private List installedPackages;

	private PackageChangeReceiver8 packageReceiver;

	private View rootView;

	private int userAppCount = 0;

	int selectedPosition = 0;

	TextView emptyText;

	List appList;

	UninstallHandler refreshHandler;

	/**
	 * API 9 and up use the settings action with a package: URI; older releases target the settings
	 * component directly, passing the name under "pkg" on API 8 and under the longer key below
	 * that.
	 */
	public static void openAppDetails(Context context, String packageName)
	{
		Intent intent = new Intent();
		final int apiLevel = Build.VERSION.SDK_INT;
		if (apiLevel >= 9)
		{
			// "手机"应用信息
			intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			intent.setData(Uri.fromParts("package", packageName, null));
		}
		else
		{
			// 2.2版本 or 2.1版本或2.1之前
			final String appPackageName = (apiLevel == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
			intent.setAction(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra(appPackageName, packageName);
		}
		context.startActivity(intent);
	}

	@Override
	public final View a(LayoutInflater inflater, ViewGroup container)
	{
		rootView = inflater.inflate(R.layout.suite_mgr_uninstall, null);
		inflater.inflate(R.layout.suite_activity_mgr_soft, null);
		listView = (ListView) rootView.findViewById(R.id.listView_uninstall);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.uninstall_wait);
		emptyText = (TextView) rootView.findViewById(R.id.tv_uninstall_nocontent);
		rootView.findViewById(R.id.overlay_tv);

		loadingLayout.setVisibility(View.VISIBLE);

		// appList must exist before loadUserApps runs, since it calls appList.size() at once.
		appList = new ArrayList();
		adapter = new UninstallListAdapter(this);

		// 添加广播接收器以监听程序包的改变
		packageReceiver = new PackageChangeReceiver8(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: data URI, and a filter without a data scheme does
		// not match intents with data, so without this the receiver gets nothing.
		intentFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, intentFilter);

		refreshHandler = new UninstallHandler(this);

		new UninstallListLoadThread(this).start();

		return rootView;
	}

	/**
	 * Synchronized on the fragment, so two reloads cannot interleave their clear and add steps on
	 * appList.
	 */
	public final synchronized void loadUserApps(Context context)
	{
		installedPackages = context.getPackageManager().getInstalledPackages(0);

		if (appList.size() > 0)
		{
			appList.clear();
		}

		// Kept are entries with flag bit 1 (ApplicationInfo.FLAG_SYSTEM) clear that are neither
		// suite package; e.g. 80 packages with 60 system ones plus both suite packages leave 18.
		for (int i = 0; i < installedPackages.size(); i++)
		{
			PackageInfo packageInfo = (PackageInfo) installedPackages.get(i);
			// 跳过系统应用
			if (!((packageInfo.applicationInfo.flags & 1) == 0))
			{
				continue;
			}
			// 跳过本套件自身的程序包
			if (packageInfo.packageName.equalsIgnoreCase("com.solsalix.amsuite")
					|| packageInfo.packageName.equalsIgnoreCase("com.solsalix.icp"))
			{
				continue;
			}

			userAppCount++;
			a sortApk = new a();
			sortApk.b = packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString().trim();
			// AppSizeComparator measures this path with File.length to order the list.
			sortApk.c = packageInfo.applicationInfo.publicSourceDir;
			sortApk.d = packageInfo.applicationInfo.loadIcon(context.getPackageManager());
			sortApk.a = packageInfo.packageName;
			int versionCode = packageInfo.versionCode;
			appList.add(sortApk);
		}

		// Sorted by APK file size whenever there are two apps or more.
		if (appList.size() > 1)
			Collections.sort(appList, new AppSizeComparator(this));
	}

	@Override
	public final void b(Bundle bundle)
	{
		super.b(bundle);
		// Used later by a to register the receiver and by r to unregister it.
		context = c();
		c();
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.action_back)
		{
			a(new Intent(context, MainActivity.class));
		}
	}

	@Override
	public final void r()
	{
		super.r();
		// packageReceiver is only set in a, so this skips unregistering when a never ran.
		if (packageReceiver != null)
		{
			context.unregisterReceiver(packageReceiver);
		}
	}
}
