/*
 * Keeps the homecate table and any listeners in step with package install and removal intents,
 * which the IntentService worker thread handles one at a time. onHandleIntent branches on the
 * action and on whether the package string equals the suite's own package name. For the suite
 * itself, it only flips the row's status and broadcasts. For other packages, a removal deletes
 * their rows. An install either reactivates a status-1 row or, when no row exists, inserts one
 * through saveAppFolder. Both of those install paths then call sendPostDownloadAction, which sends
 * an install action to the server or queues it locally.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalix.amsuite.net.UserActionRequest;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.download.DownloadManager;
import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.amsuite.stats.Reserved;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.home.data.ItemLoader;

import org.json.JSONArray;

public class SuiteHandleAppChangedService extends IntentService {

    public SuiteHandleAppChangedService() {
        // The string passed to super names the worker thread that runs onHandleIntent.
        super("SuiteHandleAppChangedService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent carries no action or package, so there is nothing to update.
        if (intent == null) {
            return;
        }
        // Any exception, including a NullPointerException from a missing action or data string, is
        // printed and swallowed here, so one bad event does not stop the service.
        try {
            String action = intent.getAction();
            // getDataString returns the intent's whole data string, and every comparison and query
            // below uses it unchanged.
            String pkg = intent.getDataString();
            if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                new HomeCategoryDb();
                // When the suite's own package is removed, its row is kept and its status is set
                // to 1 instead of being deleted, so the install branch can later find it again.
                if (pkg.equals("com.solsalix.amsuite")) {
                    HomeCategoryDb.updateStatusByPackage(getApplicationContext(), pkg, 1);
                    // The folder id is read after the status change so the broadcast can tell
                    // receivers which folder held the entry.
                    long fid = HomeCategoryDb.getFidByPackage(getApplicationContext(), pkg);
                    Intent uninstallok = new Intent("com.solsalix.amsuite.action.appstatus.rsuite");
                    uninstallok.putExtra("package", pkg);
                    uninstallok.putExtra("folderid", fid);
                    getApplicationContext().sendBroadcast(uninstallok);
                } else {
                    // The folder id has to be read before the delete, because afterwards no row is
                    // left to read it from.
                    long fid = HomeCategoryDb.getFidByPackage(getApplicationContext(), pkg);
                    String whereClause = "package=?";
                    SQLiteDatabase wdb = SuiteDatabaseHelper.getWritableDb(getApplicationContext());
                    // Every row with this package is deleted, duplicates included.
                    wdb.delete("homecate", whereClause, new String[]{pkg});
                    Intent uninstallok = new Intent("com.solsalix.amsuite.action.appstatus.ro.ok");
                    uninstallok.putExtra("package", pkg);
                    uninstallok.putExtra("folderid", fid);
                    getApplicationContext().sendBroadcast(uninstallok);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                new HomeCategoryDb();
                DownloadManager dm = null;
                if (pkg.equals("com.solsalix.amsuite")) {
                    new Reserved();
                    // When the suite itself is installed, every row of the cupdate table is
                    // cleared before its homecate row is set back to status 0.
                    SuiteDatabaseHelper.getWritableDb(getApplicationContext()).execSQL("delete from cupdate");
                    HomeCategoryDb.updateStatusByPackage(getApplicationContext(), pkg, 0);
                    long folderid = HomeCategoryDb.getFidByPackage(getApplicationContext(), pkg);
                    Intent suiteupdateok = new Intent("com.solsalix.amsuite.action.appstatus.asuite");
                    suiteupdateok.putExtra("package", pkg);
                    suiteupdateok.putExtra("folderid", folderid);
                    getApplicationContext().sendBroadcast(suiteupdateok);
                } else {
                    DownloadDao dao = new DownloadDao(getApplicationContext());
                    long id = dao.getIdByPackageName(pkg);
                    // An id of -1 means there is no download record for the package, so there is
                    // no notification or error to dismiss. Otherwise the long id is cast to int
                    // for both calls.
                    if (id != -1) {
                        dm = DownloadManager.getInstance(getApplicationContext());
                        dm.dismissNotification((int) id);
                        dm.dismissError((int) id);
                    }
                    // 更新HomeCategorys数据库,先判断之前状态是否是(待精灵收录)，如果是则更新
                    long fid = -1;
                    // The status is passed as the string "1" because selectionArgs only takes
                    // strings.
                    String selection = "package=? and status=?";
                    String[] selectionArgs = {pkg, "1"};
                    // 先获取fid状态
                    SQLiteDatabase db = SuiteDatabaseHelper.getReadableDb(getApplicationContext());
                    Cursor cursor = db.query("homecate", new String[]{"fid"},
                            selection, selectionArgs, null, null, null);
                    // Only the first matching row's fid is used. With no match, fid stays -1 and
                    // the insert path below runs.
                    if (cursor != null) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToPosition(0);
                            fid = cursor.getLong(cursor.getColumnIndex("fid"));
                        }
                        cursor.close();
                    }
                    if (fid != -1) {
                        SQLiteDatabase wdb = SuiteDatabaseHelper.getWritableDb(getApplicationContext());
                        ContentValues cv = new ContentValues();
                        cv.put("status", 0);
                        cv.put("appcount", -101); // 标记应用为新安装应用
                        // The update uses only package in its where clause, so every row for the
                        // package gets status 0 and the -101 marker, not just the status-1 row
                        // that was found.
                        wdb.update("homecate", cv, "package=?", new String[]{pkg});
                        // 发送广播通知应用已经安装
                        Intent intent2 = new Intent("com.solsalix.amsuite.action.appstatus.aro.ok");
                        intent2.putExtra("folderid", fid);
                        intent2.putExtra("package", pkg);
                        getApplicationContext().sendBroadcast(intent2);
                        // 发送行为统计
                        sendPostDownloadAction(getApplicationContext(), pkg);
                    } else {
                        // 新增的应用，添加到HomeCategorys数据表
                        fid = -2;
                        // This second query drops the status filter. fid stays -2 only when the
                        // package has no row at all. For example, if a row already exists with
                        // status 0, fid becomes that row's folder id and the whole block below is
                        // skipped, with no broadcast and no statistics.
                        new HomeCategoryDb();
                        selection = "package=?";
                        selectionArgs = new String[]{pkg};
                        // 先获取fid状态
                        db = SuiteDatabaseHelper.getReadableDb(getApplicationContext());
                        cursor = db.query("homecate", new String[]{"fid"},
                                selection, selectionArgs, null, null, null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                fid = cursor.getLong(cursor.getColumnIndex("fid"));
                            }
                            cursor.close();
                        }
                        if (fid == -2) {
                            // 获取标签名字
                            ApplicationInfo appInfo = null;
                            // If the package can't be looked up, the exception is printed and the
                            // label stays an empty string.
                            try {
                                appInfo = getPackageManager().getApplicationInfo(pkg, PackageManager.GET_META_DATA);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String label = "";
                            if (appInfo != null) {
                                label = appInfo.loadLabel(getPackageManager()).toString();
                            }

                            Intent incominstalledok = new Intent("com.solsalix.amsuite.action.appstatus.aro.ok");
                            // The ItemLoader lookup runs only when both network checks pass.
                            // Otherwise a bare ShortcutInfo with no folder name is saved.
                            if (HttpUtil.isNetworkAvailable(getApplicationContext()) && HttpUtil.isNetworkConnected(getApplicationContext())) {
                                ItemLoader loader = new ItemLoader(getApplicationContext());
                                // 获取应用信息
                                ShortcutInfo info = loader.findItem(pkg);
                                // A found item keeps its own folder name, so saveAppFolder can map
                                // it to a folder id. The bare item's empty name always yields a
                                // folder id of -1.
                                if (info != null) {
                                    info.setLabel(label);
                                    fid = saveAppFolder(info);
                                    incominstalledok.putExtra("appname", label);
                                    // The rid extra carries the new row id that saveAppFolder
                                    // stored in info, which is -1 if the insert failed.
                                    incominstalledok.putExtra("rid", info.getId());
                                } else {
                                    info = new ShortcutInfo();
                                    info.setFolderName("");
                                    info.setPackageName(pkg);
                                    info.setLabel(label);
                                    fid = saveAppFolder(info);
                                    incominstalledok.putExtra("appname", label);
                                    incominstalledok.putExtra("rid", info.getId());
                                }
                            } else {
                                // 获得该包名的应用信息
                                ShortcutInfo info = new ShortcutInfo();
                                info.setFolderName("");
                                info.setPackageName(pkg);
                                info.setLabel(label);
                                fid = saveAppFolder(info);
                                incominstalledok.putExtra("appname", label);
                                incominstalledok.putExtra("rid", info.getId());
                            }

                            // The folderid extra can be -1 when the item has no matching folder.
                            incominstalledok.putExtra("folderid", fid);
                            incominstalledok.putExtra("package", pkg);
                            getApplicationContext().sendBroadcast(incominstalledok);

                            // 发送行为统计
                            sendPostDownloadAction(getApplicationContext(), pkg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an install only for packages that have a download record with a non-empty app id.
     * For any other package, it returns without recording anything. If the built JSON is null or
     * empty, or if either network check fails, or if the server returns anything but 0, the action
     * is stored through recordAction instead. The action type is 2 and the label string is fixed.
     */
    private void sendPostDownloadAction(Context c, String pkg) {
        // 发送用户行为
        DownloadDao dao = new DownloadDao(c);
        String appId = null;
        appId = dao.getAppIdByPackageName(pkg);
        if (appId == null || appId.length() <= 0) {
            return;
        }
        // 发送到服务器或者存到本地数据库
        UserActionStore store = new UserActionStore(c);
        JSONArray result = UserActionStore.buildActionJson(2,
                "下载后安装", appId, System.currentTimeMillis());
        if (result == null || result.length() <= 0) {
            store.recordAction(2, "下载后安装", appId);
        } else {
            if (!HttpUtil.isNetworkAvailable(getApplicationContext())
                    || !HttpUtil.isNetworkConnected(getApplicationContext())) {
                store.recordAction(2, "下载后安装", appId);
            } else {
                // 发送到服务器
                UserActionRequest api = new UserActionRequest(c);
                // Only a return value of 0 counts as delivered.
                int r = api.toSendUserAction(result);
                if (r != 0) {// 如果发送失败，存到本地
                    store.recordAction(2, "下载后安装", appId);
                }
            }
        }
    }

    /**
     * Resolves the item's folder name to the _id of the first homecate row whose name matches, and
     * uses -1 when the name is null or empty or nothing matches. It then inserts a new row for the
     * package with type, utype, status and enable set to 0 and appcount set to -101. The id
     * returned by insert, which is -1 on failure, goes into info, while the method returns the
     * folder id.
     */
    private long saveAppFolder(ShortcutInfo info) {
        new HomeCategoryDb();
        long fid = -1;
        String fname = info.getFolderName();
        if (fname != null && fname.length() > 0) {
            // 根据分类名字去获取分类id
            String path = "name=?";
            String[] selectionArgs = {fname};
            SQLiteDatabase db = SuiteDatabaseHelper.getReadableDb(getApplicationContext());
            Cursor cursor = db.query("homecate", new String[]{"_id"},
                    path, selectionArgs, null, null, null);
            // When several rows share the name, the first row the query returns supplies the id.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToPosition(0);
                fid = cursor.getLong(cursor.getColumnIndex("_id"));
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        info.setFolderId(fid);
        // 存到数据库
        SQLiteDatabase wdb = SuiteDatabaseHelper.getWritableDb(getApplicationContext());
        ContentValues cv = new ContentValues();
        cv.put("package", info.getPackageName());
        cv.put("name", info.getLabel());
        cv.put("type", 0);
        cv.put("fid", info.getFolderId());
        cv.put("utype", 0);
        cv.put("status", 0);
        cv.put("enable", 0);
        cv.put("appcount", -101); // 标记为最新的应用
        long r = wdb.insert("homecate", null, cv);
        info.setId(r);
        return fid;
    }
}
