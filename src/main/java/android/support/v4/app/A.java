package android.support.v4.app;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * ICP 的工具方法（ProGuard 移到了 support 包），与 AmSuite 的 b 是同一组方法。
 */
public final class A {

	/**
	 * 服务（按类名）是否在运行
	 */
	public static boolean a(Context context, String serviceName) {
		return b.i(context, serviceName);
	}

	/**
	 * dip 转 px
	 */
	public static int a(Context context, int dip) {
		return b.a(context, dip);
	}

	/**
	 * 渠道号
	 */
	public static String d(Context context) {
		return b.c(context);
	}

	/**
	 * 网络是否可用
	 */
	public static boolean e(Context context) {
		return b.b(context);
	}

	/**
	 * 本应用的 versionCode
	 */
	public static int h(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
