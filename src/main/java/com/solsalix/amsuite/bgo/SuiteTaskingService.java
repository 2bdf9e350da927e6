/*
 * Runs one background sync pass for each start request, but only when HttpUtil reports the network
 * both available and connected. The pass may check for a new client version, refreshes homecate
 * from the installed categories and the server's app list, replaces the recommended search keys,
 * and, when the stored date allows it, uploads pending category and user-action data. A "frmo"
 * extra equal to "mainactivity" skips the tab fetch and the upload. onCreate caches the
 * application context and the settings before onHandleIntent runs.
 */
package com.solsalix.amsuite.bgo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.b;

import com.solsalix.amsuite.AppVersionBean;
import com.solsalix.amsuite.config.AppManager;
import com.solsalix.amsuite.data.AppDetailListRequest;
import com.solsalix.amsuite.data.AppSearchApi;
import com.solsalix.amsuite.data.AppTabsRequest;
import com.solsalix.amsuite.data.AppVersionRequest;
import com.solsalix.amsuite.net.UserActionRequest;
import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.net.UserAppRequest;
import com.solsalix.amsuite.stats.HomeCategoryDao;
import com.solsalix.amsuite.stats.RecommendedKeyDao;
import com.solsalix.amsuite.stats.SuiteDatabaseHelper;
import com.solsalix.amsuite.stats.SyncLock;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.home.data.CategoryLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SuiteTaskingService extends IntentService {

    /**
     * Both fields are set once in onCreate and then only read on the worker thread.
     */
    private Context context;
    private AppManager settings;

    public SuiteTaskingService() {
        super("SuiteTaskingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        settings = AppManager.getInstance(context);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            if (HttpUtil.isNetworkAvailable(context) && HttpUtil.isNetworkConnected(context)) {

                boolean fromMainActivity = false;
                // The extra key is read exactly as spelled. If the extra is absent or holds any
                // other value, fromMainActivity stays false.
                String from = intent.getStringExtra("frmo");
                if (from != null && from.equals("mainactivity")) {
                    fromMainActivity = true;
                }

                // 精灵未安装且其服务未运行时，检查是否有新版本
                if (!b.d(context, "com.solsalix.amsuite") && !b.i(context, "com.solsalix.amsuite.bgo.SuiteDSuiteService")) {
                    // 接着判断是否有新版本
                    AppVersionRequest avr = new AppVersionRequest(context);
                    // A null version or an empty URL ends this step silently. A non-empty URL is
                    // both saved in the settings and broadcast in the curl extra.
                    AppVersionBean version = avr.getAppVersion();
                    if (version != null) {
                        String url = version.getUrl();
                        if (url != null && url.length() > 0) {
                            AppManager.getInstance(context).setDownloadUrl(url);
                            Intent suiteupdateok = new Intent("com.solsalix.amsuite.action.client.update");
                            String curl = version.getUrl();
                            suiteupdateok.putExtra("curl", curl);
                            sendBroadcast(suiteupdateok);
                        }
                    }
                }

                // Only the list refresh and the tab fetch depend on these two settings. The
                // hot-tag refresh and the upload below run either way.
                if (settings.isUserEnabled() && settings.isNetworkAllowed()) {
                    // 更新应用列表
                    try {
                        new HomeCategoryDao();
                        // The same map of existing category ids is passed to both insert calls
                        // below.
                        Map ids = HomeCategoryDao.loadCategoryIds(context);
                        // 获取已安装
                        CategoryLoader cl = new CategoryLoader(getApplicationContext());
                        List iapp = cl.load();
                        if (iapp != null && iapp.size() > 0) {
                            // 排除列表
                            String[] split = AppManager.getInstance(context).getExcludedPackages().split(";");
                            List<String> exclude = null;
                            if (split != null && split.length > 0) {
                                exclude = Arrays.asList(split);
                            }
                            // 插入到数据库
                            HomeCategoryDao.insertCategories(context, iapp, ids, exclude);
                        }
                        // 获取热门应用填到数据库
                        AppDetailListRequest adlr = new AppDetailListRequest(context);
                        List appList = adlr.getAppDetailList();
                        if (appList != null && appList.size() > 0) {
                            SQLiteDatabase db = SuiteDatabaseHelper.getWritableDb(context);
                            // Rows with status 1 are deleted, except those of type 7, and only
                            // after a non-empty list has arrived, so a failed fetch keeps the old
                            // rows.
                            db.delete("homecate", "status=? and type<>?", new String[]{"1", "7"});
                            HomeCategoryDao.insertApps(context, appList, ids);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 1.获取列表并且存入数据库,如果从mainactivity那里开启,则不着急获取tabs
                    if (!fromMainActivity) {
                        AppTabsRequest apr = new AppTabsRequest(getApplicationContext());
                        apr.getTabs();
                    }
                }

                // 2.获取热门语和插入数据库
                AppSearchApi asi = new AppSearchApi(getApplicationContext());
                ArrayList keys = asi.getHotTags();
                if (keys != null && keys.size() > 0) {
                    new RecommendedKeyDao();
                    SQLiteDatabase wDb = SuiteDatabaseHelper.getWritableDb(getApplicationContext());
                    // The old keys are cleared only when a non-empty set of new keys has arrived,
                    // so a failed request leaves the previous keys in place.
                    wDb.execSQL("delete from recommendedkey");
                    RecommendedKeyDao.insertRecommendedKeys(getApplicationContext(), keys);
                }

                // 3.检测是否需要上传数据
                if (!fromMainActivity) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String lastUploadDate = settings.getLastUploadDate();
                    boolean needUploadData = false;
                    // A missing or empty stored date always triggers an upload. Otherwise, the
                    // upload runs only when the value that b.a returns for today and the stored
                    // date is above zero. A null Long would throw when unboxed here, and the outer
                    // catch would swallow it.
                    if (lastUploadDate != null && lastUploadDate.length() > 0) {
                        Date last = b.a(dateFormat, lastUploadDate);
                        Date today = b.a(dateFormat);
                        Long days = b.a(today, last);
                        if (days > 0) {
                            needUploadData = true;
                        }
                    } else {
                        needUploadData = true;
                    }
                    // 上传数据(1.存储安装应用,2.上传用户行为)
                    if (needUploadData) {
                        boolean rs = uploadPendingData();
                        // The date is saved only when both uploads succeed, so a partly failed run
                        // tries again on the next start.
                        if (rs) {
                            // 记录最新的上传时间
                            String x = dateFormat.format(b.a(dateFormat));
                            settings.setLastUploadDate(x);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when both the category upload and the user-action upload get a result of
     * 0. An empty or null data set counts as not sent. For example, if the categories are sent
     * with result 0 but there are no pending user actions, r2 stays false and the method returns
     * false. Exceptions are printed and end the attempt early.
     */
    private boolean uploadPendingData() {
        boolean r1 = false;
        boolean r2 = false;
        try {
            UserActionStore store = new UserActionStore(context);
            JSONArray data = UserActionStore.getAppCategories(context);
            if (data != null && data.length() > 0) {
                UserAppRequest api = new UserAppRequest(context);
                int result = api.getResultCode(data);
                if (result == 0) {
                    r1 = true;
                }
            }
            // 上传用户行为
            JSONArray bdata = store.getUserActions(context);
            if (bdata != null && bdata.length() > 0) {
                UserActionRequest bapi = new UserActionRequest(context);
                int res2 = bapi.toSendUserAction(bdata);
                if (res2 == 0) {
                    // 清空所有的数据列表
                    new SyncLock();
                    // The useraction table is cleared only after the server has accepted the
                    // batch, so unsent actions are kept for a later run.
                    SuiteDatabaseHelper.getWritableDb(context).execSQL("delete from useraction");
                    r2 = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !(r1 == false || r2 == false);
    }

}
