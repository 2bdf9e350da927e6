/*
 * Static helpers for the store app, plus one instance form: the private constructor wraps an
 * ActivityOptions so a scale-up animation can be built by a(View,int,int,int,int) and turned into
 * a Bundle by a(). Most static methods pass straight to LocalAppUtil, ComputeDateUtil,
 * HttpOperation, DownloadDao or FileUtil. The others read the PackageManager, the cache directory
 * or ActivityManager themselves. The page cache is a pair: a(Context,String,String) writes reply
 * text to a cache file named by the key, and a(Context,String) reads that file back and parses it,
 * so both sides must use the same key.
 */
package android.support.v4.app;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.CachedTabAppListRequest;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.log.FileUtil;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.util.ComputeDateUtil;
import com.solsalix.amsuite.util.LocalAppUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

/**
 * AmSuite 的工具方法（ProGuard 移到了 support 包）。MyAppsFragment 还把它当作打开文件夹时的
 * 缩放动画选项使用：a(View,int,int,int,int) 与 a()。
 */
public final class b {

	/**
	 * Set only by the constructor; an instance exists just to carry these options until a() turns
	 * them into a Bundle.
	 */
	private ActivityOptions options;

	private b(ActivityOptions options) {
		this.options = options;
	}

	/**
	 * 从 view 的 (startX, startY) 处以 width x height 放大打开的动画选项
	 */
	public static b a(View view, int startX, int startY, int width, int height) {
		// The new activity scales up from a rectangle of width by height placed at (startX,
		// startY) relative to view.
		return new b(ActivityOptions.makeScaleUpAnimation(view, startX, startY, width, height));
	}

	/**
	 * startActivity takes this Bundle as its options argument, which applies the animation.
	 */
	public Bundle a() {
		return options.toBundle();
	}

	/**
	 * 已安装应用的包名
	 */
	public static Set<String> a(Context context) {
		return LocalAppUtil.getLocalAppsPkg(context);
	}

	/**
	 * 能处理该 intent 的 activity 个数
	 */
	public static int a(Context context, Intent intent) {
		return LocalAppUtil.handleIntentCount(context, intent);
	}

	/**
	 * 已安装应用的图标，未安装时为 null
	 */
	public static Drawable a(Context context, PackageManager pm, String pkg) {
		// The Context is not read; the icon comes only from the PackageManager passed in.
		return a(pm, pkg);
	}

	public static Drawable a(PackageManager pm, String pkg) {
		try {
			// An uninstalled package throws NameNotFoundException, which becomes null, so callers
			// must check the result.
			return pm.getApplicationIcon(pkg);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 读取缓存的页面（key 如 "tabid3-2"），没有缓存时为 null
	 */
	public static AppListResult a(Context context, String key) {
		// The file name is the key itself, under the app's cache directory, which is where
		// a(Context,String,String) writes.
		File file = new File(context.getCacheDir(), key);
		if (!file.exists()) {
			return null;
		}
		try {
			// The buffer is sized from the file length, cast to int, so the whole page is read in
			// one readFully call.
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				// Closing in finally releases the stream even when readFully throws.
				in.close();
			}
			// new String(data) decodes with the platform default charset.
			return CachedTabAppListRequest.parseAppList(new String(data));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 缓存服务端返回的页面 json
	 */
	public static void a(Context context, String jsonStr, String key) {
		FileUtil.writeText(new File(context.getCacheDir(), key), jsonStr);
	}

	/**
	 * dip 转 px
	 */
	public static int a(Context context, float dip) {
		// Example: 10 dip at density 1.5 gives 15.0, so 15; 3.3 dip gives 4.95, which the cast
		// truncates to 4.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * sp 转 px
	 */
	public static int b(Context context, float sp) {
		// Unlike dip, sp also follows the user's font scale setting.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 两个日期相差的天数
	 */
	public static Long a(Date today, Date last) {
		return ComputeDateUtil.getDaysBetween(today, last);
	}

	/**
	 * 按格式截取的今天
	 */
	public static Date a(SimpleDateFormat format) {
		return ComputeDateUtil.getcurrentDate(format);
	}

	public static Date a(SimpleDateFormat format, String date) {
		return ComputeDateUtil.getDateByString(format, date);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean b(Context context) {
		return HttpOperation.isNetworkAvailable(context);
	}

	/**
	 * 是否有该应用的下载记录
	 */
	public static boolean b(Context context, String appId) {
		return new DownloadDao(context).hasDownload(appId);
	}

	/**
	 * 渠道号（manifest 中的 UMENG_CHANNEL）
	 */
	public static String c(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares no meta-data, and the second check
			// covers a missing UMENG_CHANNEL key.
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return info.metaData.get("UMENG_CHANNEL").toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The same "" stands for a missing key and for a failed lookup.
		return "";
	}

	/**
	 * apk 文件的 versionName，读不出时为 ""
	 */
	public static String c(Context context, String apkPath) {
		// getPackageArchiveInfo returns null when the file cannot be read as an apk.
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
		if (info == null || info.versionName == null) {
			return "";
		}
		return info.versionName;
	}

	/**
	 * 安装来源（安装本应用的应用商店的包名）
	 */
	public static String d(Context context) {
		// Returns null when no installer package is recorded for this app, for example after an
		// adb install.
		return context.getPackageManager().getInstallerPackageName(context.getPackageName());
	}

	/**
	 * 应用是否已安装
	 */
	public static boolean d(Context context, String pkg) {
		return LocalAppUtil.isInstallSoftware(context, pkg);
	}

	public static boolean e(Context context, String pkg) {
		return LocalAppUtil.checkAppExist(context, pkg);
	}

	/**
	 * 启动应用
	 */
	public static void f(Context context, String pkg) {
		LocalAppUtil.lanuchApp(context, pkg);
	}

	/**
	 * 卸载应用
	 */
	public static void g(Context context, String pkg) {
		LocalAppUtil.launchUninstallAppPage(context, pkg);
	}

	/**
	 * 查看应用详情
	 */
	public static void h(Context context, String pkg) {
		LocalAppUtil.launchAppDetailPage(context, pkg);
	}

	/**
	 * 服务（按类名）是否在运行
	 */
	public static boolean i(Context context, String serviceName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service; the match is an exact compare against
		// the full class name.
		for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
			if (info.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
}
