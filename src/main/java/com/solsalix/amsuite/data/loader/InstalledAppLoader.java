/*
 * Reads the device's recent tasks and per-package launch counts. loadRecentUsedApps returns the
 * raw recent-task list. loadRecentApps resolves each task to a package, drops system apps, apps
 * without a launch intent, this app and repeats, and wraps the rest as AppInfo with label and
 * icon. compare reaches an internal usage-stats service by reflection and returns 0 when any step
 * fails.
 */
package com.solsalix.amsuite.data.loader;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.IBinder;

import com.solsalix.amsuite.R;
import com.solsalix.amsuite.domain.AppInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 已安装程序加载类
 */
public class InstalledAppLoader {
    
    /**
     * 最近使用的应用程序（程序资源）
     * 
     * @param context
     * @param maxNum
     * @return
     */
    public static List<ActivityManager.RecentTaskInfo> loadRecentUsedApps(Context context,int maxNum ) {
        // A maxNum of 0 or less is passed on as 0.
        int recentCount = 0;
        if ( maxNum > 0 ) {
            recentCount = maxNum;
        }
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RecentTaskInfo> recentTaskInfo = mActivityManager.getRecentTasks(
                recentCount, ActivityManager.RECENT_WITH_EXCLUDED);
        return recentTaskInfo;
    }
    
    /**
     * 最近使用的应用程序（封装类）
     * 
     * @param context
     * @param maxNum
     * @return
     */
    public static List<AppInfo> loadRecentApps(Context context, int maxNum) {
        int recentCount;
        if (maxNum > 0) {
            recentCount = maxNum;
        } else {
            recentCount = 0;
        }
        ActivityManager mActivityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // RECENT_WITH_EXCLUDED also returns tasks marked to be left out of the recents list, so
        // those count toward the limit too.
        List<ActivityManager.RecentTaskInfo> appList = mActivityManager.getRecentTasks(recentCount,
                android.app.ActivityManager.RECENT_WITH_EXCLUDED);
        PackageManager pm = context.getPackageManager();
        List<AppInfo> appInfos = new ArrayList<AppInfo>();
        Set<String> nameSet = new HashSet<String>();
        for (ActivityManager.RecentTaskInfo info : appList) {
            Intent intent = info.baseIntent;
            // Tasks whose base intent no longer resolves to an activity are skipped.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
            if (resolveInfo == null) {
                continue;
            }
            String pkgName = resolveInfo.activityInfo.packageName;

            ApplicationInfo aiNFO = null;
            // If the package is not found, aiNFO stays null and the system-app check below lets
            // the task through.
            try {
                aiNFO = pm.getApplicationInfo(pkgName,
                        PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (aiNFO != null && (aiNFO.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // 系统自带应用程序
                continue;
            }

            Intent ip = pm.getLaunchIntentForPackage(pkgName);
            // Keeps an app only if it has a launch intent, is neither this app's package nor the
            // fixed suite package, and is not already listed. For example, two recent tasks from
            // one package give a single entry, the first in recent order.
            if (ip != null && !pkgName.equals("com.solsalix.amsuite")
                    && !nameSet.contains(pkgName)
                    && !pkgName.equals(context.getPackageName())) {
                // Add app the list.
                String name = resolveInfo.loadLabel(pm).toString().trim();
                // A second filter, by visible label: an app whose trimmed label equals the
                // suapp_name string is skipped even under a different package name.
                if (name
                        .equals(context
                                .getResources()
                                .getString(R.string.suapp_name))) {
                    // 此处过滤掉我们的应用程序
                    continue;
                }
                Drawable d = resolveInfo.loadIcon(pm);
                AppInfo ainfo = new AppInfo();
                ainfo.setName(name);
                ainfo.setPkg(pkgName);
                ainfo.setIcon(d);
                nameSet.add(pkgName);
                appInfos.add(ainfo);
            }
        }
        return appInfos;
    }

    
    /**
     * Reads the launch count of the application from the hidden usage stats service.
     * 
     * @param appInfo
     * @return the launch count of this application
     */
    public static int compare(ApplicationInfo appInfo) {
        // The class part of this component is a fixed string, so the stats lookup is keyed by the
        // package plus that name.
        ComponentName aName = new ComponentName(appInfo.packageName,
                "com.solsalix.amsuite");
        int aLaunchCount = 0;
        try {
            Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            Method getService = ServiceManager.getMethod("getService",
                    String.class);

            // Each reflective step throws if the named class, method or field is absent on the
            // device; the catch then leaves the count at 0.
            Object oRemoteService = getService.invoke(null, "usagestats");

            Class<?> cStub = Class
                    .forName("com.android.internal.app.IUsageStats$Stub");
            Method asInterface = cStub.getMethod("asInterface", IBinder.class);
            Object oIUsageStats = asInterface.invoke(null, oRemoteService);

            Method getPkgUsageStats = oIUsageStats.getClass().getMethod(
                    "getPkgUsageStats", ComponentName.class);
            Object aStats = getPkgUsageStats.invoke(oIUsageStats, aName);

            Class<?> PkgUsageStats = Class
                    .forName("com.android.internal.os.PkgUsageStats");
            aLaunchCount = PkgUsageStats.getDeclaredField("launchCount").getInt(
                    aStats);
            PkgUsageStats.getDeclaredField("usageTime").getLong(
                    aStats);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLaunchCount;
    }
}
