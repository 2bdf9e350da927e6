/*
 * Stores and reads two SQLite tables obtained through SuiteDatabaseHelper. The singleDownload
 * table holds app downloads keyed by appId: insertSingleDownload creates a row with the identity
 * columns, the update methods later fill in status, progress, URL, referer, path and size, and the
 * getters read single values back or fill a DownloadAppInfo. The talentEquip table links tabs
 * (name, sort, id, colour, image) to package names; saveTalentEquip replaces it wholesale and the
 * other talentEquip methods read it back. Many readers hold the read lock and the two delete
 * methods hold the write lock, while the list builders getAllDownloads, getAppIds and the two
 * package-name lookups are synchronized on the instance instead.
 */
package com.solsalix.amsuite.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.solsalix.amsuite.AppListBean;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class DownloadDao {

    /**
     * Readers lock readLock and the delete methods lock writeLock, so a delete waits for every
     * in-flight locked read to finish. The insert, update and save methods lock neither.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
    private final Lock readLock = rwLock.readLock();
    private final Lock writeLock = rwLock.writeLock();

    /**
     * Passed to SuiteDatabaseHelper on every call to get a database; no database handle is kept in
     * a field.
     */
    private Context context;

    public DownloadDao(Context context) {
        super();
        this.context = context;
    }

    /**
     * Only the identity columns are written here, so status, progress, path, size and referer keep
     * their column defaults until the update methods run. Returns the row id from
     * SQLiteDatabase.insert, which is -1 when the insert fails. Nothing checks for an existing row
     * with the same appId. Readers that loop over every match keep whichever row the cursor yields
     * last.
     */
    public final long insertSingleDownload(String appId, String appName, String version,
                                           String appIcon, String pkgName) {
        SQLiteDatabase database = null;
        long rlt = 0;
        database = SuiteDatabaseHelper.getWritableDb(context);

        ContentValues insertValues = new ContentValues();//使用ContentValues对象存储要更改的数据
        insertValues.put("appId", appId);//put方法更新数据
        insertValues.put("appName", appName);
        insertValues.put("version", version);
        insertValues.put("appIcon", appIcon);
        insertValues.put("appPackageName", pkgName);
        rlt = database.insert("singleDownload", null, insertValues);//执行插入操作
        return rlt;
    }

    /**
     * Sets downloadStatus on every row with this appId. No matching row changes nothing and raises
     * no error. Exceptions are printed and swallowed, so the caller gets no sign of failure.
     */
    public final void updateDownloadStatus(String appId, int downloadStatus) {
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        if (database.isOpen()) {
            try {
                ContentValues updateValues = new ContentValues();//使用ContentValues对象存储要更改的数据
                updateValues.put("downloadStatus", downloadStatus);//put方法更新数据

                database.update("singleDownload", updateValues, "appId = ?", new String[]{appId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Both columns go into a single update, so each row gets the new size and progress together or
     * not at all.
     */
    public final void updateDownloadProgress(String appId, long downloadSize, int downloadProgress) {
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        if (database.isOpen()) {
            try {
                ContentValues updateValues = new ContentValues();//使用ContentValues对象存储要更改的数据
                updateValues.put("downloadSize", downloadSize);//put方法更新数据
                updateValues.put("downloadProgress", downloadProgress);//put方法更新数据

                database.update("singleDownload", updateValues, "appId = ?", new String[]{appId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the path that getFilePath and loadDownloadTask read back; other columns are untouched.
     */
    public final void updateFilePath(String appId, String filePath) {
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        if (database.isOpen()) {
            try {
                ContentValues updateValues = new ContentValues();//使用ContentValues对象存储要更改的数据
                updateValues.put("filePath", filePath);//put方法更新数据

                database.update("singleDownload", updateValues, "appId = ?", new String[]{appId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the URL, referer and total file size that loadDownloadTask copies into a
     * DownloadAppInfo.
     */
    public final void updateDownloadInfo(String appId, String downloadPath, String referer, long fileSize) {
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        if (database.isOpen()) {
            try {
                ContentValues updateValues = new ContentValues();//使用ContentValues对象存储要更改的数据
                updateValues.put("downloadPath", downloadPath);//put方法更新数据
                updateValues.put("referer", referer);//put方法更新数据
                updateValues.put("fileSize", fileSize);//put方法更新数据

                database.update("singleDownload", updateValues, "appId = ?", new String[]{appId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Folds one talentEquip row into beans, keeping only rows whose sortName equals strParent;
     * equals is called on strParent, so it must not be null. The first row with a new tabName
     * creates a bean, and later rows with that tabName only add their package. Example: rows
     * (A,s,p1), (A,s,p2), (B,s,p3) with strParent s give bean A with [p1,p2] and bean B with [p3].
     */
    private static void addTabFromCursor(ArrayList<AppListBean> beans, Cursor cursor, String strParent) {
        if (strParent.equals(cursor.getString(cursor.getColumnIndex("sortName")))) {

            AppListBean appBean = new AppListBean();// 重新创建

            // an existing tab only collects the package name
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getTabName().equals(cursor.getString(cursor.getColumnIndex("tabName")))) {
                    beans.get(i).getListPkgName().add(cursor.getString(cursor.getColumnIndex("appPackageName")));
                    return;
                }
            }

            // Tab colour, image, sort and id come from the first row seen for this tabName; later
            // rows for the same tab only add their package.
            appBean.setTabImgUrl(cursor.getString(cursor.getColumnIndex("tabImgUrl")));
            appBean.setTabBgColor(cursor.getString(cursor.getColumnIndex("tabBgColor")));
            appBean.setTabName(cursor.getString(cursor.getColumnIndex("tabName")));
            appBean.setSortName(cursor.getString(cursor.getColumnIndex("sortName")));
            appBean.setTabId(cursor.getInt(cursor.getColumnIndex("tabId")));

            appBean.getListPkgName().add(cursor.getString(cursor.getColumnIndex("appPackageName")));

            beans.add(appBean);
        }
    }

    /**
     * Replaced by a fresh list in getAllDownloads and getTabsBySort, and that same list object is
     * returned to the caller.
     */
    private volatile ArrayList<AppListBean> beans = null;

    /**
     * Maps one singleDownload row into an AppListBean through the alt setters for icon, name and
     * id. The new bean is appended after earlier beans with the same appId are removed, so a later
     * row takes the place of an earlier one and ends up at the end of the list. It reads only the
     * columns that getAllDownloads queries.
     */
    private synchronized void putDownloadBean(ArrayList<AppListBean> beans2,Cursor cursor) {
        AppListBean downloadBean = new AppListBean();// 重新创建

        // drop an older entry with the same appId
        for (int i = 0; i < beans2.size(); i++) {
            // equals is called on each stored bean's appId, so stored beans need a non-null appId.
            // A null appId from the cursor just fails to match.
            if (beans2.get(i).getAppIdAlt().equals(cursor.getString(cursor.getColumnIndex("appId")))) {
            	beans2.remove(i);
            }
        }

        downloadBean.setAppIconAlt(cursor.getString(cursor.getColumnIndex("appIcon")));
        downloadBean.setUrl(cursor.getString(cursor.getColumnIndex("downloadPath")));
        downloadBean.setAppVersion(cursor.getString(cursor.getColumnIndex("version")));
        downloadBean.setAppNameAlt(cursor.getString(cursor.getColumnIndex("appName")));
        downloadBean.setAppIdAlt(cursor.getString(cursor.getColumnIndex("appId")));
        downloadBean.setDownloadStatus(cursor.getInt(cursor.getColumnIndex("downloadStatus")));
        downloadBean.setPackageName(cursor.getString(cursor.getColumnIndex("appPackageName")));

        beans2.add(downloadBean);
    }
    /**
     * Builds one bean per appId found in singleDownload, in cursor order. Being synchronized, it
     * never overlaps getAppIds or the package-name lookups, but it does not take the read lock.
     */
    public final synchronized ArrayList<AppListBean> getAllDownloads() {

        beans = new ArrayList<AppListBean>();

        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        // The column list matches exactly what putDownloadBean reads. Adding a field to the bean
        // needs the column here too.
        cursor = database.query("singleDownload", new String[]{"downloadPath", "appName", "version", "appIcon", "appId", "appPackageName", "downloadStatus"}, null, null, null, null, null, null);

        try {
            if (database.isOpen()) {
                while (cursor.moveToNext()) {
                	putDownloadBean(beans, cursor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed even when mapping a row throws, and the caught exception still
            // lets the partly filled list be returned.
            cursor.close();
        }
        return beans;
    }

    /**
     * Replaced by a new list on each getAppIds call.
     */
    private List appIds = null;
    /**
     * Every appId in singleDownload in cursor order, duplicates included. An empty table gives an
     * empty list.
     */
    public final synchronized List getAppIds(){
        appIds = new ArrayList();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);
        Cursor cursor = database.query("singleDownload",new String[]{"appId"},null,null,null,null,null,null);

        try {
            if(database.isOpen()){
                while (cursor.moveToNext()){
                    appIds.add(cursor.getString(cursor.getColumnIndex("appId")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }

        return appIds;
    }

    /**
     * Reads all of talentEquip and leaves the sort filter and tab grouping to addTabFromCursor. It
     * writes the same beans field as getAllDownloads.
     */
    public final ArrayList<AppListBean> getTabsBySort(String strParent) {

        beans = new ArrayList<AppListBean>();

        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);

        // There is no where clause, so an empty table or no row of that sort yields an empty list.
        cursor = database.query("talentEquip", new String[]{"tabName", "sortName", "appPackageName", "tabId", "tabBgColor", "tabImgUrl"}, null, null, null, null, null, null);

        try {
            if (database.isOpen()) {
                while (cursor.moveToNext()) {
                    addTabFromCursor(beans, cursor, strParent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return beans;
    }

    /**
     * Replaces the whole talentEquip table with one row per bean. A null or empty list leaves the
     * table as it is instead of clearing it. Only getPackageName is written to appPackageName, so
     * packages held in a bean's getListPkgName are not stored.
     */
    public final void saveTalentEquip(ArrayList<AppListBean> beans) {
        if (beans != null && beans.size() > 0) {

            SQLiteDatabase db = null;
            db = SuiteDatabaseHelper.getWritableDb(context);
            String delSql = "delete from talentEquip";
            SQLiteStatement stmt = null;
            try {

                db.beginTransaction();
                // The delete runs inside the transaction, so a failed insert rolls it back too.
                db.execSQL(delSql);
                String sql = "INSERT INTO talentEquip (tabId,tabName,sortName,appPackageName,tabBgColor,tabImgUrl) VALUES(?,?,?,?,?,?)";
                // Compiled once and reused for every bean, which avoids parsing the insert for
                // each row.
                stmt = db.compileStatement(sql);

                for (AppListBean bean : beans) {
                    // Clears the previous bean's values before the new ones are bound.
                    stmt.clearBindings();
                    stmt.bindLong(1, bean.getTabId());
                    // Android's bindString throws IllegalArgumentException on null. A bean with a
                    // null tab name, sort, package, colour or image URL lands in the catch block,
                    // the success flag is never set, and endTransaction rolls back both the
                    // inserts and the delete, so the old rows remain.
                    stmt.bindString(2, bean.getTabName());
                    stmt.bindString(3, bean.getSortName());
                    stmt.bindString(4, bean.getPackageName());
                    stmt.bindString(5, bean.getTabBgColor());
                    stmt.bindString(6, bean.getTabImgUrl());

                    stmt.executeInsert();
                }

                db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stmt != null) {
                    stmt.close();
                }
                // Runs on every path so each beginTransaction is paired. It commits only when the
                // success flag was set before an exception.
                db.endTransaction();
            }
        }

    }

    /**
     * Returns true as soon as one talentEquip row has this package; only the first row is looked
     * at.
     */
    public final boolean hasTalentEquip(String pkgName) {
        boolean result = false;
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select * from  talentEquip where appPackageName=?", new String[]{pkgName});
                if (cursor != null && cursor.moveToNext()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        return result;
    }

    /**
     * Distinct tab names in the order first seen. The list contains check is linear, so n rows
     * cost up to n squared comparisons.
     */
    public final List getTabNames() {
        Cursor cursor = null;
        List result = new ArrayList<String>();
        readLock.lock();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);

        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select tabName from  talentEquip ", null);

                while (cursor.moveToNext()) {
                    if (!result.contains(cursor.getString(0))) {
                        result.add(cursor.getString(0));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }

    // distinct tab names of all given package names
    public final List getTabNamesByPackages(Set pkgNames) {
        // Runs one query per package name and merges the results without duplicates, in set
        // iteration order and then cursor order. An empty set returns an empty list without
        // querying.
        List result = new ArrayList<String>();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);

        if (database.isOpen()) {
            Cursor cursor = null;
            for (String pkgName : (Set<String>) pkgNames) {
                try {
                    cursor = database.rawQuery("select tabName from talentEquip where appPackageName = ?", new String[]{pkgName});

                    while (cursor.moveToNext()) {
                        String tmp = cursor.getString(0);
                        if (!result.contains(tmp)) {
                            result.add(tmp);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Each package's cursor is closed in its own iteration before the variable is
                    // reused for the next query.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Package names are kept with duplicates, so a package listed under two tabs appears twice,
     * unlike the de-duplicated getTabNames and getSortNames.
     */
    public final List getTalentPackageNames() {
        Cursor cursor = null;
        List result = new ArrayList<String>();
        readLock.lock();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);

        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select appPackageName from  talentEquip ", null);

                while (cursor.moveToNext()) {
                    result.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }

    /**
     * Distinct sort names in first-seen order, de-duplicated the same way as getTabNames.
     */
    public final List getSortNames() {
        Cursor cursor = null;
        List result = new ArrayList<String>();
        readLock.lock();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);

        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select sortName from  talentEquip", null);

                while (cursor.moveToNext()) {
                    String tmp = cursor.getString(0);
                    if (!result.contains(tmp)) {
                        result.add(tmp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }

    // icon, name, package name and version of a download
    public final String[] getAppBasicInfo(String appId) {
        // All four slots stay null when no row matches. With several matching rows the last row's
        // values remain.
        String[] result = new String[4];
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select appIcon,appName,appPackageName,version from  singleDownload where appId=?", new String[]{appId});

                while (cursor.moveToNext()) {
                    result[0] = cursor.getString(0);
                    result[1] = cursor.getString(1);
                    result[2] = cursor.getString(2);
                    result[3] = cursor.getString(3);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        return result;
    }

    /**
     * Returns the _ID of the last matching row read as an int, or 0 when none matches.
     */
    public final int getDownloadId(String appId) {
        int result = 0;
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select _ID from  singleDownload where appId=?", new String[]{appId});

                while (cursor.moveToNext()) {
                    result = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        return result;
    }

    /**
     * True when at least one row has this appId. There is no catch block, so a query exception
     * reaches the caller after the finally closes the cursor and releases the lock.
     */
    public final boolean hasDownload(String appId) {
        boolean result = false;
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select downloadStatus from  singleDownload where appId=?", new String[]{appId});

                if (cursor.moveToNext()) {
                    result = true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        return result;
    }

    /**
     * Returns 0 both when no row exists and when the stored status is 0; hasDownload tells these
     * apart. As in hasDownload, exceptions propagate to the caller.
     */
    public final int getDownloadStatus(String appId) {
        int result = 0;
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select downloadStatus from  singleDownload where appId=?", new String[]{appId});

                while (cursor.moveToNext()) {
                    result = cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        return result;
    }

    /**
     * Never returns null. Example: rows null, "", "/x" read null, then "", then "/x" and break on
     * "/x". Rows "", null read both and end on null, which becomes "". No row leaves the starting
     * "".
     */
    public final String getFilePath(String appId) {
        Cursor cursor = null;
        String result = "";
        readLock.lock();
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);

        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select filePath from  singleDownload where appId=?", new String[]{appId});

                // first non-empty path wins
                while (cursor.moveToNext()) {
                    result = cursor.getString(0);

                    if (result != null && !result.equals("")) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }

        // The last row read can hold a null path when no non-empty one was found, so it is turned
        // into "" here.
        if (result == null) {
            result = "";
        }

        return result;
    }

    /**
     * Returns "" when no row matches, or null when the last matching row has no package name.
     */
    public final String getPackageName(String appId) {
        String result = "";
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select appPackageName from  singleDownload where appId=?", new String[]{appId});

                while (cursor.moveToNext()) {
                    result = cursor.getString(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return result;
    }

    /**
     * Returns the last matching row's progress, or 0 when no row exists.
     */
    public final int getDownloadProgress(String appId) {
        int progress = 0;
        readLock.lock();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        database = SuiteDatabaseHelper.getReadableDb(context);
        try {
            if (database.isOpen()) {
                cursor = database.rawQuery("select downloadProgress from  singleDownload where appId=?", new String[]{appId});

                while (cursor.moveToNext()) {
                    progress = cursor.getInt(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            readLock.unlock();
        }
        return progress;
    }

    /**
     * Copies id, URL, referer, path and size for info's appId into info. A null info or empty
     * appId returns without touching the database. No matching row leaves info unchanged, and with
     * several rows the last one wins.
     */
    public final void loadDownloadTask(DownloadAppInfo info) {

        Cursor cursor = null;

        if (info != null) {
            String appId = info.getAppId();

            if (!TextUtils.isEmpty(appId)) {
                // The lock is taken only after validation, so the early-return paths never need an
                // unlock.
                readLock.lock();
                SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);
                try {
                    if (database.isOpen()) {
                        cursor = database.rawQuery("select _ID,downloadPath,referer,filePath,fileSize from  singleDownload where appId=?", new String[]{appId});
                        while (cursor.moveToNext()) {
                            long id = cursor.getLong(0);
                            String url = cursor.getString(1);
                            String referer = cursor.getString(2);
                            String filePath = cursor.getString(3);
                            long size = cursor.getLong(4);

                            info.setId(id);
                            info.setUrl(url);
                            info.setReferer(referer);
                            info.setPath(filePath);
                            info.setSize(size);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    readLock.unlock();
                }
            }
        }
    }

    /**
     * Deletes every row with this appId while holding the write lock. Exceptions are printed and
     * swallowed.
     */
    public final void deleteByAppId(String appId) {

        writeLock.lock();
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getWritableDb(context);

        try {
            if (database.isOpen()) {
                database.execSQL("delete from singleDownload where appId=?", new Object[]{appId});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
        return;
    }

    /**
     * Matches on appName, so every download sharing that name is removed whatever its appId.
     */
    public final void deleteByAppName(String appName) {

        writeLock.lock();
        SQLiteDatabase database = null;

        database = SuiteDatabaseHelper.getWritableDb(context);

        try {
            if (database.isOpen()) {
                database.execSQL("delete from singleDownload where appName=?", new Object[]{appName});
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
        return;
    }

    /**
     * Returns the id of the last row with this package, or -1 when none exists. It is synchronized
     * on the instance rather than under the read lock.
     */
    public final synchronized long getIdByPackageName(String pkgName){
        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);
        long id = -1;
        Cursor cursor = database.rawQuery("select _id from singleDownload where appPackageName = ?",new String[]{pkgName});

        try {
            if(database.isOpen()){
                while (cursor.moveToNext()){
                    id = cursor.getLong(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();

        }
        return id;

    }

    /**
     * Returns the appId of the last row with this package, or null when none matches or the
     * database is closed.
     */
    public final synchronized String getAppIdByPackageName(String pkgName){

        SQLiteDatabase database = SuiteDatabaseHelper.getReadableDb(context);
        String appId = null;
        Cursor cursor = database.rawQuery("select appId from singleDownload where appPackageName = ?",new String[]{pkgName});

        try {
            boolean dbOpen = database.isOpen();
            if(!dbOpen){
                // Returning from inside the try still runs the finally, so the cursor is closed
                // before null goes back.
                return null;
            }
            while (cursor.moveToNext()){
                appId = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            cursor.close();
        }
        return appId;

    }

}
