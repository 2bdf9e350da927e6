/*
 * Finds APK files on external storage and lists them for multi-select deletion. b creates the
 * handler, the shared packages list and the history store; a inflates the layout and binds the
 * view fields that c(Bundle) then uses. c(Bundle) sizes the progress bar from the root entry count
 * and binds the adapter. It then either starts a ScanRunnable thread when the list is empty or
 * shows the list kept from before. On that thread scanDirectory and scanSecondaryDirectory walk
 * the trees and post what 1 messages to ScanHandler, which changes the views; fields such as
 * totalSize, deleteMode and scanFinished are shared across these threads and the listeners.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.db.DownloadDao;
import com.solsalix.amsuite.stats.UserActionStore;
import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.amsuite.widget.CustomToast;
import com.solsalix.amsuite.widget.LoadingLayout;
import com.solsalix.icp.R;

import java.io.File;
import java.util.ArrayList;

//未安装apk扫描界面
public final class PackageScanFragment extends Fragment {
    Context context;
    ListView listView; // listview组件
    PackageAdapter adapter;// listview适配器
    private LinearLayout deleteLayout; // 删除按钮区域

    UserActionStore deleteNotifier; // 记录用户操作
    TextView legendText; // 安装包统计

    TextView emptyText; // 无安装包提示
    /**
     * Holds Packageinfo items; the same list backs PackageAdapter, ScanHandler appends to it and
     * DeleteClickListener removes from it.
     */
    ArrayList packages;// 存放安装包类
    TextView countText; // 安装包数目
    TextView checkedText;

    CheckBox selectAllBox; // 全选按钮

    LoadingDialog progressDialog; // 删除安装包对话框
    LoadingLayout loadingLayout; // 扫描进度条
    RelativeLayout markLayout;
    ProgressBar scanProgress; // 进度条
    FrameLayout footerLayout;
    TextView deleteButtonText;

    ScanHandler handler;
    long selectedSize = 0;// 选中安装包的大小
    /**
     * Grows by each APK's length as the scan finds it and shrinks by the freed size on delete; the
     * legend shows it through formatSize.
     */
    long totalSize = 0; // 所有安装包的大小
    /**
     * Counts root entries walked so far; it feeds the progress bar, whose max is totalCount.
     */
    int scannedCount = 0; // 扫描数目
    long pendingDeleteSize = 0; // 待删除包大小
    /**
     * Set to the number of threads started by a delete and decremented under the fragment's lock
     * by each; the thread that takes it to zero closes progressDialog.
     */
    int deletingCount = 0; // 删除中的安装包数目
    boolean scanFinished = false;// 是否扫描完毕
    /**
     * The scan loops end when this becomes true. The delete button sets it on a click during
     * scanning, and ScanHandler sets it when the scan finishes, so later clicks delete instead.
     */
    boolean deleteMode = false; // 删除模式
    /**
     * Number of entries directly under the storage root, used as the progress bar maximum.
     */
    int totalCount = 0;
    /**
     * Written by DeleteFileRunnable under the fragment's lock; deletedName is the file name
     * without its extension, passed to historyStore.
     */
    String deletedName = "";
    String deletedPath = "";
    DownloadDao historyStore;

    @Override
    public final void b(final Bundle savedInstanceState) {
        super.b(savedInstanceState);
        context = c();
        handler = new ScanHandler(this);
        // c(Bundle) starts a scan only while this list is empty.
        packages = new ArrayList();
        if (historyStore == null) {
            historyStore = new DownloadDao(context);
        }
    }


    @Override
    // 当activity执行到这里的时候调用此方法
    public final void c(Bundle outState) {
        super.c(outState);
        // Without mounted external storage only a toast is shown; no adapter or listeners are
        // attached.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            CustomToast.makeText(context, "请检查SD卡是否存在", Toast.LENGTH_SHORT).show();
        } else {

            File rootDir = Environment.getExternalStorageDirectory(); // 获取SD卡根目录
            File SdDir2 = null;
            // The secondary path is counted only when the primary root cannot be read. totalCount
            // is replaced by that count, not added to any earlier value.
            if (rootDir.canRead() && rootDir != null) {
                totalCount = rootDir.listFiles().length;
            } else {
                if (getSecondaryStoragePath() != null) {
                    SdDir2 = new File(getSecondaryStoragePath());
                    if (SdDir2.canRead()) {
                        totalCount = SdDir2.listFiles().length;
                    }
                }

            }

            // Each root entry sends one count message during the scan, so the bar is full when the
            // last root entry is walked; e.g. a root with 12 entries gives a max of 12.
            scanProgress.setMax(totalCount);
            listView.clearChoices();
            footerLayout.setVisibility(View.VISIBLE);
            markLayout.setVisibility(View.VISIBLE);
            adapter = new PackageAdapter(this, c(), packages);
            listView.setAdapter(adapter);
            // No rows can be checked while scanning; ScanHandler switches to multiple choice and
            // the list selector when the scan ends.
            listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
            listView.setSelector(R.color.suite_white);
            listView.setOnItemClickListener(new SelectionCountClickListener(
                    this));

            // An empty list starts a fresh scan with the progress and both flags reset; a filled
            // one is shown again without rescanning.
            if (packages.size() == 0) {
                scanProgress.setProgress(0);
                scanFinished = false;
                deleteMode = false;
                new Thread(new ScanRunnable(this)).start();
            } else {
                listView.setVisibility(View.VISIBLE);
                // 表示列表已扫描过
                if (scanFinished) {

                    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    listView.setSelector(R.drawable.suite_list_selector);

                    selectAllBox.setVisibility(View.VISIBLE);
                    checkedText.setVisibility(View.VISIBLE);
                    deleteButtonText.setText(R.string.del);
                }
                footerLayout.setVisibility(View.VISIBLE);
                markLayout.setVisibility(View.VISIBLE);
                legendText.setText("共" + packages.size() + "个安装包"
                        + "，共" + formatSize(totalSize));

            }

            // New listeners are attached on every call; both act on this fragment's fields.
            deleteLayout.setOnClickListener(new DeleteClickListener(this));

            selectAllBox
                    .setOnCheckedChangeListener(new SelectAllListener(this));
        }
    }


    // 先实例化XML资源示意图
    @Override
    public final View a(LayoutInflater inflater, ViewGroup container) {
        // Binds every view field that c(Bundle) and ScanHandler read, so it has to run before
        // either of them.
        View v = inflater.inflate(R.layout.frg_software_package, container,
                false);
        listView = (ListView) v.findViewById(R.id.list);
        deleteLayout = (LinearLayout) v.findViewById(R.id.apk_delete);
        legendText = (TextView) v.findViewById(R.id.category_legend_apk);
        countText = (TextView) v.findViewById(R.id.apk_count);
        selectAllBox = (CheckBox) v.findViewById(R.id.checked_all);
        markLayout = (RelativeLayout) v.findViewById(R.id.package_mark);
        loadingLayout = (LoadingLayout) v.findViewById(R.id.package_wait);
        emptyText = (TextView) v.findViewById(R.id.package_empty);
        v.findViewById(R.id.loading_text);
        footerLayout = (FrameLayout) v.findViewById(R.id.package_footer);
        checkedText = (TextView) v.findViewById(R.id.checked_text);
        deleteButtonText = (TextView) v.findViewById(R.id.del);
        scanProgress = (ProgressBar) v.findViewById(R.id.package_progress);
        return v;
    }

    /**
     * Returns the first path of the SECONDARY_STORAGE environment value, which lists paths
     * separated by ':', or null if it is missing or empty.
     */
    public static String getSecondaryStoragePath() {
        String path = System.getenv("SECONDARY_STORAGE");
        if (path != null && path.length() > 0) {
            // Example: a value of "/storage/ext:/storage/usb" yields "/storage/ext".
            return path.split(":")[0];
        } else {
            return null;
        }
    }

    // 0-1024 B
    // 1KB-1024KB
    // 1024KB - 1024MB
    // 1GB -
    public static String formatSize(final long s) {
        String size;
        // Thresholds use powers of 1024, and above 100 of a unit the decimal is dropped: 500 gives
        // "500 B", 1536 gives "1.5 KB", 153600 gives "150 KB", 3221225472 gives "3.0 GB".
        // String.format uses the default locale, so the decimal mark follows it.
        if (s >= 1024 * 1024 * 1024) {
            float sf = s / (1024f * 1024 * 1024);
            size = String.format("%.1f GB", sf);
        } else if (s >= 1024 * 1024) {
            float sf = s / (1024f * 1024);
            if (sf > 100)
                size = String.format("%.0f MB", sf);
            else
                size = String.format("%.1f MB", sf);
        } else if (s >= 1024) {
            float sf = s / 1024f;
            if (sf > 100)
                size = String.format("%.0f KB", sf);
            else
                size = String.format("%.1f KB", sf);
        } else {
            size = String.format("%d B", s);
        }
        return size;
    }


    @Override
    public final void r() {
        super.r();
        // Resets the scan progress bar to zero.
        scanProgress.setProgress(0);
    }

    @Override
    public final void s() {
        super.s();

    }

    // 递归扫描目录中的安装包
    public final void scanDirectory(File parent) {
        // Null or unreadable directories end this branch; listFiles can still return null, for
        // example on an I/O error, and that also ends it.
        if (parent == null || !parent.canRead())
            return;

        File[] files = parent.listFiles();
        if (files == null)
            return;

        for (int i = 0; i < files.length; i++) {
            // Checked before each entry. The stop message carries no data, and the break leaves
            // only this level, so each enclosing call sees the flag on its next entry and stops
            // too.
            if (deleteMode) {
                Message stopMessage = new Message();
                stopMessage.what = 1;
                handler.sendMessage(stopMessage);
                break;
            }

            // The count message is sent before the hidden and unreadable filter, so every root
            // entry, skipped or not, advances the progress toward totalCount.
            if (files[i].getParentFile().equals(
                    Environment.getExternalStorageDirectory())) {
                Message statusMessage = new Message();
                Bundle statusBundle = new Bundle();
                statusBundle.putString("count", "count");
                statusMessage.setData(statusBundle);
                statusMessage.what = 1;
                handler.sendMessage(statusMessage);
            }

            // Hidden and unreadable entries are skipped without a path message.
            if (files[i] == null || files[i].isHidden() || !files[i].canRead()) {
                continue;
            }

            // Recursion is depth-first, so a directory's path message is sent only after its whole
            // subtree.
            if (files[i].isDirectory()) {
                scanDirectory(files[i]);

            } else {

                // This takes the text after the last dot. Without a dot it is the whole path, so
                // it does not match. The match ignores case.
                String suffix = files[i].getPath().substring(
                        files[i].getPath().lastIndexOf(".") + 1,
                        files[i].getPath().length());

                if (suffix.equalsIgnoreCase("apk")) {
                    Packageinfo info = new Packageinfo();
                    info.appName = files[i].getName();
                    info.path = files[i].getAbsolutePath();
                    info.appSize = String.valueOf(files[i].length());
                    // totalSize is added to on this scan thread while the UI thread reads it.
                    info.packageSize = files[i].length();
                    totalSize += files[i].length();
                    Log.i("Tag", files[i].getName());

                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(
                            files[i].getAbsolutePath(),
                            PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        // getApplicationIcon loads resources from these fields, so they are
                        // pointed at the archive file to get the icon of an uninstalled APK.
                        appInfo.sourceDir = files[i].getAbsolutePath();
                        appInfo.publicSourceDir = files[i].getAbsolutePath();

                        info.version = packageInfo.versionName;
                        info.icon = pm.getApplicationIcon(appInfo);

                    } else {
                        // When the archive cannot be parsed, a default icon and the version "未知"
                        // are used.
                        info.icon = context.getResources().getDrawable(
                                R.drawable.suite_bg_app_default);
                        info.version = "未知";
                    }

                    Message packageMessage = new Message();
                    Bundle packageBundle = new Bundle();
                    // ScanHandler reads the package from the bundle under "info", which also
                    // requires Packageinfo to be Parcelable.
                    packageBundle.putParcelable("info", info);
                    packageMessage.setData(packageBundle);
                    packageMessage.obj = info;
                    packageMessage.what = 1;

                    handler.sendMessage(packageMessage);
                }
            }

            // Every walked entry sends its path, which the handler shows in the legend while
            // scanning.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("path", files[i].getPath());
            message.setData(bundle);
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Works like scanDirectory, but the parent's readability is not checked here. The root test
     * compares against the secondary storage root, so its entries advance progress.
     */
    public final void scanSecondaryDirectory(File parent) {
        if (parent == null)
            return;

        File[] files = parent.listFiles();
        if (files == null)
            return;

        for (int i = 0; i < files.length; i++) {
            if (deleteMode) {
                Message stopMessage = new Message();
                stopMessage.what = 1;
                handler.sendMessage(stopMessage);
                break;
            }

            // The root is read from the environment again for each entry; when it is unset, no
            // count messages are sent.
            String secondaryRoot = getSecondaryStoragePath();
            if (secondaryRoot != null && files[i].getParentFile().equals(
                    new File(secondaryRoot))) {
                Message statusMessage = new Message();
                Bundle statusBundle = new Bundle();
                statusBundle.putString("count", "count");
                statusMessage.setData(statusBundle);
                statusMessage.what = 1;
                handler.sendMessage(statusMessage);
            }

            if (files[i] == null || files[i].isHidden() || !files[i].canRead()) {
                continue;
            }

            if (files[i].isDirectory()) {
                scanSecondaryDirectory(files[i]);

            } else {

                // Same suffix rule as scanDirectory: the text after the last dot, compared
                // ignoring case.
                String suffix = files[i].getPath().substring(
                        files[i].getPath().lastIndexOf(".") + 1,
                        files[i].getPath().length());

                if (suffix.equalsIgnoreCase("apk")) {
                    Packageinfo info = new Packageinfo();
                    info.appName = files[i].getName();
                    Log.i("Tag", files[i].getName());
                    info.path = files[i].getAbsolutePath();
                    info.appSize = String.valueOf(files[i].length());
                    info.packageSize = files[i].length();
                    totalSize += files[i].length();

                    PackageManager pm = context.getPackageManager();
                    PackageInfo packageInfo = pm.getPackageArchiveInfo(
                            files[i].getAbsolutePath(),
                            PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;

                        appInfo.sourceDir = files[i].getAbsolutePath();
                        appInfo.publicSourceDir = files[i].getAbsolutePath();

                        info.version = packageInfo.versionName;
                        info.icon = pm.getApplicationIcon(appInfo);
                    } else {
                        info.icon = context.getResources().getDrawable(
                                R.drawable.suite_bg_app_default);
                        info.version = "未知";
                    }

                    Message packageMessage = new Message();
                    Bundle packageBundle = new Bundle();
                    packageBundle.putParcelable("info", info);
                    packageMessage.setData(packageBundle);
                    packageMessage.obj = info;
                    packageMessage.what = 1;

                    handler.sendMessage(packageMessage);
                }
            }

            // 更新扫描过程中的状态信息
            // 更新进度条的数据
            // 更新当前扫描的文件路径

            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("path", files[i].getPath());
            message.setData(bundle);
            message.what = 1;
            handler.sendMessage(message);

        }
    }

}
