/*
 * Prepares the suite's local data. It copies the bundled database asset into place, then rebuilds
 * the category table from the installed apps and from the CategoryLoader and CategoryFilter
 * results, and then requests the tabs. Two AppManager flags, dbReady and tabsLoaded, record which
 * stages are done, so syncDatabase skips finished stages and startSync starts a SyncTask thread
 * only while a flag is unset. startSync and SyncTask both hold lock, so the check-and-start step
 * and a whole sync never overlap. Results reach listeners through StateHandler.
 */
package com.solsalix.amsuite.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solsalix.amsuite.AppState;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.AppTabsRequest;
import com.solsalix.amsuite.error.ConfigException;
import com.solsalix.amsuite.error.NetworkException;
import com.solsalix.amsuite.error.ResolveException;
import com.solsalix.amsuite.stats.HiddenPackages;
import com.solsalix.amsuite.home.data.CategoryFilter;
import com.solsalix.amsuite.home.data.CategoryLoader;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.icp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * sync local db and cates
 */
public final class SyncManager {
    /**
     * Holds the application context taken from the first caller.
     */
    Context context;
	AppManager settings;
	/**
	 * Created on the first getInstance call and reused afterwards; contexts passed in later calls
	 * are ignored.
	 */
	private static SyncManager instance;

	/**
	 * Built over the same listeners list, so listeners added through addListener are reached by
	 * it.
	 */
	StateHandler stateHandler;
	private List listeners;

    /**
     * Held by startSync and by SyncTask around syncDatabase.
     */
    Object lock = new Object();

	private SyncManager(Context context) {
		this.context = context.getApplicationContext();
		listeners = new ArrayList();
		this.stateHandler = new StateHandler(listeners);
		settings = AppManager.getInstance(this.context);
	}

	public static SyncManager getInstance(final Context context) {
		if (instance == null) {
			instance = new SyncManager(context);
		}

		return instance;
	}

	/**
	 * prepare the local database and the tabs
	 * @param sync SyncManager instance
	 */
	static void syncDatabase(SyncManager sync) throws ConfigException, ResolveException, NetworkException {
        Context context = sync.context;

        // The database stage runs only while dbReady is unset; setDbReady(true) below is reached
        // only if nothing in this stage throws.
        if (!sync.settings.isDbReady()) {
            final HiddenPackages blocker = new HiddenPackages();

            // app database
            File destFile = context.getDatabasePath("local");
            File parentFolder = destFile.getParentFile();
            if (!parentFolder.exists()) {
                parentFolder.mkdir();
            }

            // The bundled local asset is copied only when the file is absent. A copy error deletes
            // the partial file and fails this sync, so the next sync copies it again.
            if (!destFile.exists()) {
                InputStream in = null;
                OutputStream out = null;
                try {
                    in = context.getAssets().open("local");
                    out = new FileOutputStream(destFile);

                    // Copies in 2048-byte chunks until read returns 0 or -1, where -1 marks the
                    // end of the stream.
                    byte[] buffer = new byte[2048];
                    int bytesRead;
                    while (true) {
                        bytesRead = in.read(buffer);

                        if (bytesRead > 0) {
                            out.write(buffer, 0, bytesRead);
                        } else {
                            break;
                        }
                    }

                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    destFile.delete();
                    throw new ConfigException(context.getResources().getString(R.string.suite_exception_appcate));
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }

                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }

            // clear db
            new HomeCategoryDb();
            // deleteAll runs here and again before each later throw in this stage.
            HomeCategoryDb.deleteAll(context);

            Set blacklist = HiddenPackages.getHiddenPackages(context);

            final PackageManager packageManager = context.getPackageManager();
            final List installedPackages = packageManager.getInstalledPackages(0);

            final List mayRecommends = new ArrayList();
            final Map appLabels = new HashMap();

            List initEntries = new ArrayList();
            // The suite's own entry is added before any app is scanned, so it is always in the
            // initial entries.
            HomeCategory entryItem = new HomeCategory();
            entryItem.setName(context.getResources().getString(R.string.suite_app_name));
            entryItem.setPkg("com.solsalix.amsuite");
            initEntries.add(entryItem);

            // whether the suite itself is installed
            boolean selfExists = false;

            // Each installed non-system app that has a launch intent, other than the suite and one
            // excluded package, becomes either an initial entry or a candidate in mayRecommends,
            // with its label stored in appLabels.
            if (installedPackages != null) {
                final int appsCount = installedPackages.size();
                for (int i = 0; i < appsCount; i++) {
                    PackageInfo item = (PackageInfo) installedPackages.get(i);
                    final ApplicationInfo info = item.applicationInfo;
                    final String pkgName = info.packageName;

                    if ((int) (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        continue;
                    }

                    if (pkgName.equalsIgnoreCase("cn.am321.android.am321")) {
                        continue;
                    }

                    if (pkgName.equalsIgnoreCase("com.solsalix.amsuite")) {
                        // The suite's package is not added a second time; selfExists is passed on
                        // to insertAppsWithDefaults.
                        selfExists = true;
                        continue;
                    }

                    Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
                    if (intent == null) {
                        continue;
                    }

                    CharSequence label = info.loadLabel(packageManager);
                    String labelString = null;
                    if (label != null) {
                        labelString = label.toString();
                    } else {
                        labelString = info.packageName;
                    }

                    // With a hidden set, every hidden app becomes an initial entry. Of the other
                    // apps, only those in the last three list positions can become one, and only
                    // while fewer than 3 entries exist. Example: with 10 packages, i = 7, 8 and 9
                    // pass, since 10 - 7 = 3. Starting from the suite entry alone, i = 7 and 8
                    // raise the size to 3, and i = 9 goes to mayRecommends.
                    if (blacklist != null) {
                        if (blacklist.contains(pkgName)) {
                            HomeCategory categoryEntry = new HomeCategory();
                            categoryEntry.setName(labelString);
                            categoryEntry.setPkg(pkgName);
                            initEntries.add(categoryEntry);
                        } else {
                            if (appsCount - i <= 3) {
                                if (initEntries.size() < 3) {
                                    HomeCategory categoryEntry = new HomeCategory();
                                    categoryEntry.setName(labelString);
                                    categoryEntry.setPkg(pkgName);
                                    initEntries.add(categoryEntry);
                                } else {
                                    mayRecommends.add(pkgName);
                                    appLabels.put(pkgName, labelString);
                                }
                            } else {
                                mayRecommends.add(pkgName);
                                appLabels.put(pkgName, labelString);
                            }
                        }
                    } else {
                        // Without a hidden set, all apps in the last four positions become initial
                        // entries; with 10 packages that is i = 6 to 9.
                        if (appsCount - i <= 4) {
                            HomeCategory categoryEntry = new HomeCategory();
                            categoryEntry.setName(labelString);
                            categoryEntry.setPkg(pkgName);
                            initEntries.add(categoryEntry);
                        } else {
                            mayRecommends.add(pkgName);
                            appLabels.put(pkgName, labelString);
                        }
                    }
                }
            }

            // Entries whose package is one of the comparator's fixed names move to the front;
            // Collections.sort is stable, so the others keep their scan order.
            Collections.sort(initEntries, new EntryComparator(sync));

            HomeCategoryDb.insertAppsWithDefaults(context, initEntries, selfExists);

            // load categories
            final CategoryLoader categoryLoader = new CategoryLoader(context);
            final List catelist = categoryLoader.load();
            // A null or empty category list ends this stage with a ResolveException, which
            // SyncTask reports as 4098.
            if (catelist == null || catelist.size() <= 0) {
                HomeCategoryDb.deleteAll(context);

                throw new ResolveException(context.getResources().
                        getString(R.string.suite_exception_cate));
            }

            // The categories are inserted with the count of initial entries, and the returned map
            // goes to insertApps.
            final Map cateMap = HomeCategoryDb.insertCategories(
                    context, catelist, initEntries.size()
            );

            final CategoryFilter categoryFilter = new CategoryFilter(context);
            // The recommendation candidates go through CategoryFilter; a null or empty answer ends
            // the stage with a ConfigException, reported as 4099.
            final List filtered = categoryFilter.filter(mayRecommends);
            if (filtered == null || filtered.size() <= 0) {
                HomeCategoryDb.deleteAll(context);

                throw new ConfigException(context.getResources().getString(R.string.suite_exception_appcate));
            }

            HomeCategoryDb.insertApps(context, filtered, cateMap, appLabels);
        }

        // Reached only when the database stage finished or was already done, so a tabs failure
        // below leaves dbReady set.
        sync.settings.setDbReady(true);

        // set tabsloaded
        if (!sync.settings.isTabsLoaded()) {
            final AppTabsRequest request = new AppTabsRequest(context);
            final AppListResult result = request.getTabs();

            // A null result or a nonzero result code throws a NetworkException, which leaves
            // tabsLoaded unset for the next sync.
            if (result == null || result.getResultCode() != 0) {
                throw new NetworkException(context.getResources().getString(R.string.suite_exception_appcate));
            }

            sync.settings.setTabsLoaded(true);
        }
	}

	public final void startSync() {
        synchronized (lock) {
            // SYNCING is set and a thread started only while a stage is pending; when both flags
            // are set, the call does nothing and the sync state stays as it was.
            if (!settings.isDbReady() || !settings.isTabsLoaded()) {
                // set global sync state
                AppState.syncState = AppState.SYNCING;

                Thread thread = new Thread(new SyncTask(this));
                thread.start();
            }
        }
	}

	/**
	 * Listeners are kept for the manager's lifetime; nothing here removes them.
	 */
	public final void addListener(StateListener listener) {
		if (listeners == null) {
			listeners = new ArrayList();
		}

		listeners.add(listener);
	}

}
