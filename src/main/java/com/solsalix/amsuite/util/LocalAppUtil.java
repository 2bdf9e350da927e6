/*
 * Wraps PackageManager queries and launcher and system intents for apps: reading an APK file's
 * version, checking whether a package is installed, listing installed package names or labels,
 * starting or uninstalling an app, opening its settings page, and adding or removing home-screen
 * folder shortcuts that open ShortcutActivity. lanuchApp checks its launch intent through
 * handleIntentCount before starting it. Both createFolderShortcut overloads build the same inner
 * intent, and deleteShortCut rebuilds its action and target activity for removal.
 */
package com.solsalix.amsuite.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;

import com.solsalix.amsuite.ShortcutActivity;
import com.solsalix.amsuite.domain.Cell;
import com.solsalix.amsuite.shortcut.HomeCategory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalAppUtil {

	/**
	 * 获取安装包的版本
	 * 
	 * @param context
	 * @param archiveFilePath
	 * @return
	 */
	public static String getLocalApkVersion(Context context,
			String archiveFilePath) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(archiveFilePath,
				PackageManager.GET_ACTIVITIES);
		String versionStr = "";
		if (info != null) {
			StringBuilder sb = new StringBuilder();
			String versionName = info.versionName;
			// The version code is zero-padded to at least four digits and joined to the name, so
			// name "1.2" with code 37 gives "1.2.0037"; an unreadable archive leaves the empty
			// string.
			String versioncode = String.format("%04d", info.versionCode);

			sb.append(versionName).append(".").append(versioncode);
			versionStr = sb.toString();

		}
		return versionStr;
	}

	/**
	 * 检查应用是否已安装
	 * 
	 * @param context
	 * @param pkg
	 * @return
	 */
	public static boolean isInstallSoftware(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = null;
		boolean flag = false;

		try {
			// A package that is not installed makes getPackageInfo throw NameNotFoundException,
			// which is caught with flag still false.
			info = pm.getPackageInfo(pkg, 0);
			if (info != null) {
				flag = true;
			} else
				flag = false;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 返回已安装的app
	 * 
	 * @param context
	 * @return
	 */
	public static Set<String> getLocalAppsPkg(Context context) {
		Set<String> appSet;
		// A null context yields an empty set, but a device that lists no packages yields null, so
		// callers must handle both.
		if (context == null) {
			appSet = new HashSet<String>();
		} else {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> apps = pm.getInstalledPackages(0);
			appSet = null;
			if (apps != null && apps.size() > 0) {
				appSet = new HashSet<String>(apps.size());
				for (PackageInfo info : apps) {
					String pkg = info.packageName;
					appSet.add(pkg);
				}
			}
		}
		return appSet;
	}

	/**
	 * 获取安装的所有应用名称
	 * 
	 * @param context
	 * @return
	 */
	public static Set<String> getLocalAppsName(Context context) {
		// Unlike getLocalAppsPkg there is no null-context check, and the result is null when no
		// packages are listed.
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> apps = pm.getInstalledPackages(0);
		Set<String> appSet = null;
		if (apps != null && apps.size() > 0) {
			appSet = new HashSet<String>(apps.size());
			for (PackageInfo info : apps) {
				ApplicationInfo ainfo = info.applicationInfo;
				CharSequence label = ainfo.loadLabel(pm);
				// Falls back to the package name when no label loads; since the result is a set,
				// apps that share a label appear once.
				String pkg = label != null ? label.toString() : info.packageName;
				appSet.add(pkg.toString());
			}
		}
		return appSet;
	}

	/**
	 * 检查应用是否存在
	 * 
	 * @param ctx
	 * @param pkg
	 * @return
	 */
	public static boolean checkAppExist(Context ctx, String pkg) {
		boolean flag = false;
		// Null or empty package names count as missing without asking PackageManager.
		if (pkg != null && !"".equals(pkg)) {
			try {
				// Only whether this lookup throws matters; the returned ApplicationInfo is
				// discarded.
				ctx.getPackageManager().getApplicationInfo(pkg, 8192);
				flag = true;
			} catch (NameNotFoundException e) {
				flag = false;
			}
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * 删除快捷方式
	 * 
	 * @param context
	 * @param shortcutName
	 */
	public static void deleteShortCut(Context context, String shortcutName) {
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// The inner intent repeats the action and ShortcutActivity target that
		// createFolderShortcut installs, but without its folderid and fname extras.
		Intent intent1 = new Intent("com.solsalix.amsuite.action.folder.open");
		intent1.setClass(context, ShortcutActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
		context.sendBroadcast(shortcut);
	}

	public static void lanuchApp(Context context, String pkg) {
		PackageManager pMgr = context.getPackageManager();
		Intent i = pMgr.getLaunchIntentForPackage(pkg);
		// Nothing happens when the package has no launch intent or no activity resolves it, which
		// keeps startActivity from throwing ActivityNotFoundException.
		if (i != null && handleIntentCount(context, i) > 0) 
			context.startActivity(i);
	}

	/**
	 * 创建文件夹快捷方式
	 */
	public static void createFolderShortcut(Context context, HomeCategory folder) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, folder.getName());
		// 设置关联程序
		shortcutIntent.putExtra("duplicate", false);
		Intent intent2 = new Intent("com.solsalix.amsuite.action.folder.open");
		intent2.setClass(context, ShortcutActivity.class);
		// These extras ride in the intent the shortcut opens, so ShortcutActivity receives the
		// folder id and name.
		intent2.putExtra("folderid", folder.getId());
		intent2.putExtra("fname", folder.getName());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);

		// 设置快捷方式图标
		BitmapDrawable drawable = (BitmapDrawable) folder.getImgDrawable();
		// The folder drawable must be a BitmapDrawable or the cast throws; its bitmap is scaled
		// without filtering to a square of the platform app icon size, so the aspect ratio is not
		// kept.
		int outerWidth = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
		Bitmap b = Bitmap.createScaledBitmap(drawable.getBitmap(), outerWidth, outerWidth, false);
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, b);
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 发送广播
		context.sendBroadcast(shortcutIntent);

		// createScaledBitmap can return the source bitmap itself when it already has that size;
		// recycling only a distinct copy leaves the folder's own bitmap usable.
		if (b != drawable.getBitmap()) {
			b.recycle();
		}
	}

	public static void createFolderShortcut(Context context, Cell folder) {
		Intent shortcutIntent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷名称
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, folder.getName());
		// 设置关联程序
		shortcutIntent.putExtra("duplicate", false);
		Intent intent2 = new Intent("com.solsalix.amsuite.action.folder.open");
		intent2.setClass(context, ShortcutActivity.class);
		intent2.putExtra("folderid", folder.getId());
		intent2.putExtra("fname", folder.getName());
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);
		// 设置快捷方式图标
		shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, ((BitmapDrawable) folder.getIcon()).getBitmap());
		// 不允许重复创建
		shortcutIntent.putExtra("duplicate", false);
		// 发送广播
		context.sendBroadcast(shortcutIntent);
	}

	/**
	 * 卸载指定包名的应用程序
	 * 
	 * @param pkg
	 */
	public static void launchUninstallAppPage(Context context, String pkg) {
		Uri packageURI = Uri.parse("package:" + pkg);
		// ACTION_DELETE on a package: URI opens the system uninstall prompt rather than removing
		// the app directly.
		Intent intent = new Intent(Intent.ACTION_DELETE, packageURI);
		context.startActivity(intent);
	}

	/**
	 * 打开指定的app详细信息页面
	 * 
	 * @param context
	 * @param pkg
	 */
	public static void launchAppDetailPage(Context context, String pkg) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.parse("package:" + pkg);
		intent.setData(uri);
		context.startActivity(intent);
	}

	/**
	 * check Intent in PackageManager
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static int handleIntentCount(Context context, Intent intent) {
		// queryIntentActivities runs with no flags; lanuchApp treats any count above zero as the
		// go-ahead to start the intent.
		List<ResolveInfo> activities = context.getPackageManager()
				.queryIntentActivities(intent, 0);
		return activities.size();
	}
}
