/*
 * Shows the details of one app, chosen by an id taken from the host activity's intent, and drives
 * that app's download button. onCreate registers two broadcast receivers, and onCreateView binds
 * the views and registers the fragment with the DownloadEngine. onActivityCreated either shows a
 * retry panel or starts DeRunnable on a worker thread, which posts a Message to DeHandler on the
 * main thread to fill in the views. The button's own label serves as its state: onClick branches
 * on it, and the engine callbacks and receivers rewrite it as downloads move on or packages
 * change. detailbean is shared by all of these and stays null until the first successful fetch.
 */
package com.solsalix.amsuite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solsalix.amsuite.config.ConfigPreferences;
import com.solsalix.amsuite.data.AddUserAction;
import com.solsalix.amsuite.download.DownloadAppInfo;
import com.solsalix.amsuite.download.DownloadCallback;
import com.solsalix.amsuite.download.DownloadEngine;
import com.solsalix.amsuite.multhreaddownload.SqlService;
import com.solsalix.amsuite.net.AppDetailRequest;
import com.solsalix.amsuite.net.HttpOperation;
import com.solsalix.amsuite.util.AmSuiteLog;
import com.solsalix.amsuite.util.LocalAppUtil;
import com.solsalix.amsuite.util.NetUtils;
import com.solsalix.amsuite.widget.CommonToast;
import com.solsalix.amsuite.widget.GalleryFlow;
import com.solsalix.amsuite.widget.MyTextView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;

/**
 * Implements OnClickListener for the download and jump buttons, and DownloadCallback so the engine
 * can report every download; each callback filters by the loaded app's id.
 */
public class FrgAppDetail extends Fragment implements OnClickListener, DownloadCallback {

    // 布局管理
    private AddUserAction addaction;
    /**
     * Built once in configBitmapUtils and shared by the icon and the screenshot adapter; onDestroy
     * clears and closes its caches.
     */
    private BitmapUtils bitmapUtils;
    private BitmapDisplayConfig bigPicDisplayConfig;
    /**
     * Filled from the default display in configBitmapUtils; ImageAdapter sizes every screenshot
     * from its width and height.
     */
    private DisplayMetrics metric;

    private TextView app_title;
    private TextView app_firm;
    private TextView app_size;
    private TextView app_install;
    private TextView app_version;
    private ImageView iv_iconRedLabel;
    private MyTextView updatelog;
    private MyTextView function_detail;
    private LinearLayout header;
    private RelativeLayout footer;
    private TextView update;
    private TextView function;
    private LinearLayout vstub;
    private TextView detail_version;
    /**
     * Null until DeHandler handles a success message. The engine callbacks and both receivers skip
     * their work while it is null.
     */
    private AppDetailBean detailbean;
    private TextView detail_date;
    private ImageView imageview;
    private GalleryFlow gallery;
    private TextView tv_detail_download;
    private TextView tv_jumpDownload;
    private DownloadEngine dengine;
    private SqlService sqlService;
    /**
     * Created lazily in getDetailData on the calling thread. Both callers run on the main thread,
     * so messages from the worker thread are handled there.
     */
    private DeHandler handler;
    private FrgAppDetailReceiver receiver;
    private FrgDetialDownloadReceiver frgDetialDownloadReceiver;
    private DownloadAppInfo dAppInfo;
    /**
     * Stays null if the intent has no "appid" extra, and is then passed unchanged to every fetch
     * and retry.
     */
    private String appid;
    private LinearLayout error;
    private TextView loading;
    private Button btn;
    private TextView disconnect;
    private RelativeLayout topheader;
    private TextView mtext;
    private TextView mback;
    // 进度条
    private ProgressBar pgb_detail;

    /**
     * Set once when the view is created from the external storage state; the "下载" branch of
     * onClick refuses to enqueue while it is true, even if storage is mounted later.
     */
    private boolean sdUnMount;

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra before the receivers are registered; those receivers live until
        // onDestroy unregisters them.
        if (getActivity().getIntent().getStringExtra("appid") != null) {
            appid = getActivity().getIntent().getStringExtra("appid");

        }
        // 安装卸载广播
        registerAppChangeReceiver();
        // 配置图片加载工具类
        configBitmapUtils();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.activity_app_detail, container, false);

        // 统一的top ，即标题
        app_title = (TextView) view.findViewById(R.id.app_title);
        app_size = (TextView) view.findViewById(R.id.app_size);
        app_install = (TextView) view.findViewById(R.id.app_install);
        app_version = (TextView) view.findViewById(R.id.app_version);
        imageview = (ImageView) view.findViewById(R.id.app_logo);
        updatelog = (MyTextView) view.findViewById(R.id.updatelog_detail);
        app_firm = (TextView) view.findViewById(R.id.app_firm);
        detail_date = (TextView) view.findViewById(R.id.release_date);
        detail_version = (TextView) view.findViewById(R.id.version_number);

        // updateLog前的，即标题
        update = (TextView) view.findViewById(R.id.updatelog);

        // viewstub
        vstub = (LinearLayout) view.findViewById(R.id.viewstub);

        // detailText
        function_detail = (MyTextView) view.findViewById(R.id.function_detail);

        // header
        header = (LinearLayout) view.findViewById(R.id.header);

        // footer
        footer = (RelativeLayout) view.findViewById(R.id.app_footer);

        // function
        function = (TextView) view.findViewById(R.id.function);

        // 前往下载
        tv_jumpDownload = (TextView) view.findViewById(R.id.action_jump);
        tv_jumpDownload.setOnClickListener(this);
        iv_iconRedLabel = (ImageView) view.findViewById(R.id.icon_red_label_layouttitle);

        // 下载按钮
        tv_detail_download = (TextView) view.findViewById(R.id.tv_detail_download);

        // 进度条
        pgb_detail = (ProgressBar) view.findViewById(R.id.pgb_detail);

        // Both buttons share this fragment's onClick, which tells them apart by view id.
        tv_detail_download.setOnClickListener(this);

        // 获取下载引擎模块实例
        dengine = DownloadEngine.getInstance(getActivity());
        // 注册Callback
        dengine.registerCallback(this);

        // 获取sqlservice
        sqlService = new SqlService(getActivity());
        // The loading text lives inside vstub, so the fetch code shows and hides vstub together
        // with it.
        loading = (TextView) view.findViewById(R.id.overlay_tv);
        gallery = (GalleryFlow) view.findViewById(R.id.gallery);
        error = (LinearLayout) view.findViewById(R.id.error);
        disconnect = (TextView) view.findViewById(R.id.disconnect);
        btn = (Button) view.findViewById(R.id.ref);
        // 公共部分
        mtext = (TextView) view.findViewById(R.id.sutext_title);
        mback = (TextView) view.findViewById(R.id.suaction_back);
        topheader = (RelativeLayout) view.findViewById(R.id.topheader);

        // A state other than MEDIA_MOUNTED, such as removed or shared, counts as unmounted and
        // also shows a toast right away.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            sdUnMount = false;
        } else {
            sdUnMount = true;
            // 若未检测到存储设备，toast提示
            CommonToast.makeText_2(getActivity(), "未检测到存储设备", Toast.LENGTH_LONG).show();

        }

        return view;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mtext.setText(R.string.app_detail);
        mback.setVisibility(View.VISIBLE);
        mback.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();

            }
        });


        // With no network, only the error panel and the retry button are shown and no fetch
        // starts. Otherwise the loading overlay is shown and the fetch begins at once.
        if (!HttpOperation.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("helloworld");
            }
            error.setVisibility(View.VISIBLE);
            btn.setVisibility(View.VISIBLE);
            disconnect.setVisibility(View.VISIBLE);

            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap while still offline does nothing, so the panel stays until a tap
                    // happens with the network up.
                    if (HttpOperation.isNetworkAvailable(getActivity().getApplicationContext())) {
                        btn.setVisibility(View.GONE);
                        disconnect.setVisibility(View.GONE);
                        loading.setText(getResources().getString(R.string.app_waitting));
                        loading.setVisibility(View.VISIBLE);
                        vstub.setVisibility(View.VISIBLE);
                        getDetailData(appid);
                    }

                }

            });


        } else {
            loading.setText(getResources().getString(R.string.app_waitting));
            loading.setVisibility(View.VISIBLE);
            vstub.setVisibility(View.VISIBLE);
            getDetailData(appid);
        }

    }

    /**
     * 功能： 加载图片工具类配置
     */

    private void configBitmapUtils() {
        // The guard builds the loader only once per fragment instance, while the display metrics
        // below are refreshed on every call.
        if (bitmapUtils == null) {
            bigPicDisplayConfig = new BitmapDisplayConfig();
            bigPicDisplayConfig.setBitmapConfig(Bitmap.Config.RGB_565);

            bitmapUtils = new BitmapUtils(getActivity().getApplicationContext());
            bitmapUtils.configDefaultImageLoadAnimation(null);

            metric = getResources().getDisplayMetrics();
        }
        // Overwrites the values in metric with the window's default display size, which the
        // screenshot sizes are based on.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);

    }

    /**
     * Every call starts a new thread with a new request, so repeated retries can have several
     * fetches running at once. Each one posts its own result to the handler.
     */
    public void getDetailData(String aid) {
        if (handler == null) {
            handler = new DeHandler();
        }
        AppDetailRequest request = new AppDetailRequest(getActivity());

        DeRunnable runnable = new DeRunnable(aid, request);
        Thread thread = new Thread(runnable);
        thread.start();

    }

    /**
     * Keeps the network request and the SQLite status lookups off the main thread. It talks to the
     * UI only through handler messages.
     */
    class DeRunnable implements Runnable {

        private AppDetailRequest request;
        private String id;

        public DeRunnable(String id, AppDetailRequest request) {
            this.request = request;
            this.id = id;
        }

        @Override
        public void run() {
            // A null result sends no message at all, so the loading overlay stays on screen with
            // no error panel.
            HttpOperation.ResultCode result = request.toGetAppDetail(id);
            if (result != null) {
                int resultCode = result.getResultCode();
                AppDetailBean bean = result.getAppdetail();

                // Only result code 0 counts as success. A download status of 3 sets isComplete and
                // a status of 2 sets isDoing; any other status leaves both false.
                if (resultCode == 0) {
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("resultCode", resultCode);
                    bundle.putParcelable("detailbean", bean);
                    bundle.putString("appUrl", bean.getUrl());
                    bundle.putString("appRefer", bean.getRefer());
                    bundle.putString("appPackageName", bean.getPackagename());
                    bundle.putBoolean("isComplete", sqlService.getDownloadStatus(id) == 3);
                    bundle.putBoolean("isDoing", sqlService.getDownloadStatus(id) == 2);
                    msg.setData(bundle);
                    // The handler reads the bean back from the bundle's parcelable, not from
                    // msg.obj.
                    msg.obj = bean;
                    msg.what = 0;
                    handler.sendMessage(msg);
                } else {
                    // Any non-zero result code becomes message 1, which shows the failure panel
                    // with a retry button.
                    handler.sendEmptyMessage(1);
                }
            }

        }

    }

    class DeHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // A result that arrives after the fragment has left its activity is dropped.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    topheader.setVisibility(View.VISIBLE);
                    vstub.setVisibility(View.GONE);
                    error.setVisibility(View.GONE);

                    // From this assignment on, the engine callbacks and receivers start acting on
                    // this app's id and package.
                    detailbean = data.getParcelable("detailbean");
                    app_title.setText(detailbean.getAppName());
                    app_size.setText(detailbean.getAppSize());

                    // Appends the resource suffix to the raw percentage text. For example, "85"
                    // becomes "85" followed by R.string.user_percent.
                    StringBuilder builder = new StringBuilder(detailbean.getAppUserPercent());
                    String userpercent = builder.append(getResources().getString(R.string.user_percent)).toString();

                    app_install.setText(userpercent);
                    bitmapUtils.display(imageview, detailbean.getAppIcon());
                    bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.bg_app_default));
                    bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.bg_app_default));
                    // A null or empty update log hides the "update log" heading; the log view
                    // itself is left unchanged.
                    if (detailbean.getUpdateLog() != null && !detailbean.getUpdateLog().equals("")) {
                        updatelog.setContent(detailbean.getUpdateLog(), TextView.BufferType.NORMAL);
                        update.setVisibility(View.VISIBLE);
                    } else {
                        update.setVisibility(View.GONE);
                    }
                    if (detailbean.getAppDescr() != null && !detailbean.getAppDescr().equals("")) {
                        function_detail.setContent(detailbean.getAppDescr(), TextView.BufferType.NORMAL);
                        function.setVisibility(View.VISIBLE);
                    } else {
                        function.setVisibility(View.GONE);
                    }
                    // Keeps only the text before the first space, so a value shaped like
                    // "yyyy-MM-dd HH:mm" shows just "yyyy-MM-dd". A value with no space is shown
                    // whole.
                    int spaceIndex = detailbean.getAppDate().indexOf(" ");
                    detail_date.setText(getResources().getString(R.string.releasedate)
                            + (spaceIndex >= 0 ? detailbean.getAppDate().substring(0, spaceIndex) : detailbean.getAppDate()));
                    app_firm.setText(detailbean.getAuthor());
                    app_version.setText(getResources().getString(R.string.version_name) + detailbean.getVersion());
                    detail_version.setText(getResources().getString(R.string.version_name) + detailbean.getVersion());
                    detail_version.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    footer.setVisibility(View.VISIBLE);

                    // When isNoImage is set, screenshots appear only on Wi-Fi and the gallery is
                    // hidden otherwise. When it is not set, they always appear.
                    if (ConfigPreferences.getInstance(getActivity().getApplicationContext()).isNoImage()) {
                        if (HttpOperation.isWiFiStatus(getActivity().getApplicationContext())) {

                            gallery.setVisibility(View.VISIBLE);
                            ImageAdapter localadapter = new ImageAdapter(getActivity(),
                                    detailbean.getScreenShort());
                            gallery.setAdapter(localadapter);
                        } else {

                            gallery.setVisibility(View.GONE);
                        }
                    } else {

                        gallery.setVisibility(View.VISIBLE);
                        ImageAdapter localadapter = new ImageAdapter(getActivity(),
                                detailbean.getScreenShort());
                        gallery.setAdapter(localadapter);

                    }

                    // The button state below is worked out only when a "test" extra is present. A
                    // value of exactly "test" hides the footer, the jump link and the red label.
                    // Without the extra, the button keeps the text from its layout.
                    if (getActivity().getIntent().getStringExtra("test") != null) {
                        if (getActivity().getIntent().getStringExtra("test").equals("test")) {
                            footer.setVisibility(View.GONE);
                            tv_jumpDownload.setVisibility(View.GONE);
                            iv_iconRedLabel.setVisibility(View.GONE);

                        } else {
                            // Later checks override earlier ones. A progress of 1 to 99 gives
                            // "取消", and an existing queue row gives "等待". isComplete then gives
                            // "安装" with a full bar, isDoing gives "取消", and an installed package
                            // finally forces "打开".
                            int progress = sqlService.getDownloadProgress(detailbean.getAppId());
                            pgb_detail.setMax(100);
                            // 下载中
                            if (progress > 0 && progress < 100) {
                                pgb_detail.setProgress(progress);
                                tv_detail_download.setText("取消");
                                iv_iconRedLabel.setVisibility(View.GONE);
                            } else {// 队列中，暂停中
                                if (sqlService.isExsitAppId(detailbean.getAppId())) {
                                    tv_detail_download.setText("等待");
                                    iv_iconRedLabel.setVisibility(View.GONE);
                                }
                            }

                            // 待安装
                            if (data.getBoolean("isComplete")) {

                                tv_detail_download.setText("安装");
                                iv_iconRedLabel.setVisibility(View.GONE);
                                pgb_detail.setProgress(100);
                            } else if (data.getBoolean("isDoing")) {
                                tv_detail_download.setText("取消");
                                iv_iconRedLabel.setVisibility(View.GONE);
                            }

                            // 已安装
                            if (LocalAppUtil.getLocalAppsPkg(getActivity()).contains(data.get("appPackageName"))) {
                                tv_detail_download.setText("打开");
                                iv_iconRedLabel.setVisibility(View.GONE);
                            }
                        }
                    }

                    break;
                // On failure the loading overlay is hidden and a retry button is shown, along with
                // the getdata_failure text.
                case 1:
                    vstub.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.VISIBLE);
                    disconnect.setText(R.string.getdata_failure);
                    disconnect.setVisibility(View.VISIBLE);
                    // Sets a new listener on every failure. It retries only when the network is
                    // available, hiding the error panel and fetching appid again.
                    btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (HttpOperation.isNetworkAvailable(getActivity().getApplicationContext())) {
                                error.setVisibility(View.GONE);
                                btn.setVisibility(View.GONE);
                                disconnect.setVisibility(View.GONE);
                                loading.setText(getResources().getString(R.string.app_waitting));
                                loading.setVisibility(View.VISIBLE);
                                vstub.setVisibility(View.VISIBLE);
                                getDetailData(appid);
                            }

                        }

                    });
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }

        }

    }

    /**
     * Feeds screenshot URLs to the gallery. A new ImageView is built on every getView call, since
     * convertView is never reused.
     */
    public class ImageAdapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<String> mlist;

        public ImageAdapter(Context c, ArrayList<String> arrayList) {
            mContext = c;
            mlist = arrayList;
        }

        public int getCount() {
            // The count comes from the list the adapter was built with, while getView loads its
            // URL from detailbean.
            return mlist.size();
        }

        public Object getItem(int position) {
            return mlist.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(mContext);
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("bitmap=================" + getItemId(position));
            }

            // Each screenshot takes three quarters of the screen width and three fifths of its
            // height; on a 1080×1920 display that is 810×1152 pixels.
            imageView.setLayoutParams(
                    new Gallery.LayoutParams(metric.widthPixels * 3 / 4, metric.heightPixels * 3 / 5));
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.dubo("Pixels============" + metric.widthPixels + "height" + metric.heightPixels);
            }

            // These defaults are set on the shared bitmapUtils, so they also apply to any later
            // load through it, such as the icon on a refetch.
            bitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.apppic));
            bitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.apppic));

            if (detailbean != null && detailbean.getScreenShort().size() > 0) {

                // Because the adapter is built from this same bean's list, position indexes the
                // same URL that getItem returns.
                bitmapUtils.display(imageView, (String) detailbean.getScreenShort().get(position));

            }

            return imageView;
        }

    }

    /**
     * Passes the file URI with the APK MIME type to whichever activity handles ACTION_VIEW.
     * NEW_TASK lets that activity start its own task.
     */
    private void installAPK(String filePath) {
        Uri uri = Uri.fromFile(new File(filePath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.action_jump) {
            if (addaction == null) {
                addaction = new AddUserAction(getActivity());
            }
            // Logs the click as user action type 2, then opens MgrSoftActivity with "showFrg" set
            // so it shows its download page.
            addaction.addUserAction(2, getResources().getString(R.string.click_mgrdownload), "");
            Intent intentDoanloadPage = new Intent(getActivity(), MgrSoftActivity.class);
            intentDoanloadPage.putExtra("showFrg", "download");
            startActivity(intentDoanloadPage);

        } else if (vId == R.id.tv_detail_download) {

            // The button's current text decides the action; these literals must match the labels
            // set elsewhere in this file exactly.
            String appId = detailbean.getAppId();
            TextView tv_downloadShow = (TextView) v;

            if (tv_downloadShow.getText().equals("安装")) {// 安装

                // The APK path comes from the download table; a null or empty path means nothing
                // is installed.
                String filePath = sqlService.getFilePath(appId);
                if (!TextUtils.isEmpty(filePath)) {
                    installAPK(filePath);
                }


            } else if (((TextView) v).getText().equals("取消")) {// 取消
                // The engine is told about the cancel only when both the id and the name are
                // non-null, but the table row is deleted and the label reset in every case.
                if (appId != null && detailbean.getAppName() != null) {
                    dengine.addCancelToCollect(appId, detailbean.getAppName());
                }
                sqlService.delete(appId);

                tv_downloadShow.setText("下载");
                pgb_detail.setProgress(0);

            } else if (((TextView) v).getText().equals("下载")) {
                if (sdUnMount) {
                    // 若未检测到存储设备，toast提示
                    CommonToast.makeText_2(getActivity(), "未检测到存储设备", Toast.LENGTH_LONG).show();

                } else {

                    // There are four cases. A Wi-Fi-only setting with Wi-Fi, or no Wi-Fi-only
                    // setting with any connection, enqueues the download. A Wi-Fi-only setting
                    // without Wi-Fi shows a settings toast. No connection at all shows the generic
                    // download error.
                    boolean onlyWifi = ConfigPreferences.getInstance(getActivity()).isWiFiLoad();
                    if ((onlyWifi && NetUtils.getNewInstance(getActivity()).isWifiConnected())) {
                        // 将  下载的应用添加到下载队列
                        initDownload(appId, tv_downloadShow);

                    } else if (!onlyWifi && NetUtils.getNewInstance(getActivity()).isConnect()) {
                        initDownload(appId, tv_downloadShow);
                    } else if (onlyWifi && !NetUtils.getNewInstance(getActivity()).isWifiConnected()) {
                        CommonToast.makeText_2(getActivity(), "连接异常,请检查软件设置", Toast.LENGTH_LONG).show();
                    } else {
                        CommonToast.makeText_2(getActivity(), getResources().getString(R.string.download_error),
                                Toast.LENGTH_LONG).show();
                    }

                }


            } else if (((TextView) v).getText().equals("打开")) {
                // A null launch intent, for example for a package with no launcher activity,
                // leaves the tap without effect.
                Intent intentOpen = getActivity().getPackageManager()
                        .getLaunchIntentForPackage(detailbean.getPackagename());
                if (intentOpen != null) {
                    startActivity(intentOpen);
                }
            }
        }

    }

    /**
     * Copies the bean into a new DownloadAppInfo and queues it. The second setAppId, taken from
     * the bean, replaces the id passed in. The label reads "等待" until downloadBegin changes it.
     */
    private void initDownload(String appId, TextView tv_downloadShow) {
        dAppInfo = new DownloadAppInfo();
        dAppInfo.setAppId(appId);
        dAppInfo.setVersion(detailbean.getVersion());
        dAppInfo.setAppId(detailbean.getAppId());
        dAppInfo.setAppIcon(detailbean.getAppIcon());
        dAppInfo.setAppName(detailbean.getAppName());
        dAppInfo.setPkg(detailbean.getPackagename());
        dengine.enQueue(dAppInfo);
        tv_downloadShow.setText("等待");
    }

    @Override
    public void downloadBegin(String appid) {

        // The engine reports every app it downloads, so each callback first compares the id with
        // the loaded bean's id.
        if (detailbean != null && detailbean.getAppId() != null) {
            if (appid.equals(detailbean.getAppId())) {
                tv_detail_download.setText("下载中…");
                iv_iconRedLabel.setVisibility(View.GONE);
            }

        }

    }

    // 下载完成时，将下载过的进度条设为100%
    @Override
    public void downloadEnd(String appid, String fliepath) {
        // The label becomes open or install, depending on whether the package is in the device's
        // installed set when the download ends.
        if (detailbean != null && detailbean.getAppId() != null) {
            if (appid.equals(detailbean.getAppId())) {
                // 获取已安装过的应用包名
                Set<String> installPkgSet = LocalAppUtil.getLocalAppsPkg(getActivity());

                if (installPkgSet.contains(detailbean.getPackagename())) {
                    tv_detail_download.setText(R.string.open);
                } else {
                    tv_detail_download.setText(R.string.install);
                }

                iv_iconRedLabel.setVisibility(View.GONE);
                pgb_detail.setProgress(100);


            }

        }

    }

    @Override
    public void downloading(String appid, int progree) {
        if (detailbean != null && detailbean.getAppId() != null) {
            if (appid.equals(detailbean.getAppId())) {
                // The bar's maximum is 100 only if the handler path set it, so progress is treated
                // as a percentage.
                pgb_detail.setProgress(progree);
                tv_detail_download.setText("取消");
            }

        }

    }

    @Override
    public void downloadError(String appid) {
        if (detailbean != null && detailbean.getAppId() != null) {
            if (appid.equals(detailbean.getAppId())) {
                // A failed download resets the button and bar so that the next tap enqueues it
                // again.
                tv_detail_download.setText("下载");
                iv_iconRedLabel.setVisibility(View.GONE);
                pgb_detail.setProgress(0);
            }
        }

    }

    @Override
    public void downloadCanceled(String appid) {
        // The label is reset only for this app. The progress bar, however, is zeroed when any
        // app's download is cancelled, as long as a bean is loaded.
        if (detailbean != null && detailbean.getAppId() != null) {
            if (appid.equals(detailbean.getAppId())) {
                tv_detail_download.setText("下载");
                iv_iconRedLabel.setVisibility(View.GONE);
            }
            // 取消任一下载时重置进度条
            if (pgb_detail.getProgress() != 0) {
                pgb_detail.setProgress(0);
            }
        }

    }

    /**
     * Required by DownloadCallback; the end of the whole queue changes nothing on this screen.
     */
    @Override
    public void downloadAllOver() {

    }

    /**
     * Keeps the button label in line with install and uninstall events for the displayed package.
     */
    public class FrgAppDetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String packageName = intent.getDataString();
            if (packageName.contains("package:")) {
                // Drops the eight characters of "package:", so "package:com.example.app" becomes
                // "com.example.app".
                packageName = packageName.substring(8);
            }
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.Leeyl("===FrgAppDetailReceiver app added:" + packageName);
            }

            // Once the package is installed, the button offers "打开" and the engine is given the
            // row's id and status through deleteNotify.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && detailbean != null
                    && packageName.equals(detailbean.getPackagename())) {
                tv_detail_download.setText(R.string.open);
                // 若正在下载应用已判定为下载完成时
                dengine.deleteNotify(sqlService.getSqlId(detailbean.getAppId()),
                        sqlService.getDownloadStatus(detailbean.getAppId()));
            }
            // After an uninstall the label goes back to install, since the downloaded APK may
            // still be present.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && detailbean != null
                    && packageName.equals(detailbean.getPackagename())) {
                tv_detail_download.setText(R.string.install);
            }

        }

    }

    /**
     * Both receivers are registered on the host activity here in onCreate. onDestroy unregisters
     * them, using receiver as the sign that registration happened.
     */
    private void registerAppChangeReceiver() {

        receiver = new FrgAppDetailReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        getActivity().registerReceiver(receiver, filter);

        frgDetialDownloadReceiver = new FrgDetialDownloadReceiver();
        IntentFilter filterDownload = new IntentFilter();
        // Listens for the app's own download-count broadcast, which carries a "pkgName" extra.
        filterDownload.addAction("com.solsalix.amsuite.action.download.count");
        getActivity().registerReceiver(frgDetialDownloadReceiver, filterDownload);
    }

    // 详情下载广播
    public class FrgDetialDownloadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Before the detail has loaded there is no package to compare.
            if (detailbean == null) {
                return;
            }
            if (AmSuiteLog.DEBUG) {
                AmSuiteLog.Leeyl("AppDetailAct" + ",ReceiverDownloadPkgName:" + intent.getExtras().getString("pkgName")
                        + ",,,localpkgName:" + detailbean.getPackagename());
            }
            // A broadcast naming the displayed package resets the button to download.
            if (intent.getExtras().getString("pkgName").equals(detailbean.getPackagename())) {
                tv_detail_download.setText(R.string.download);
            }

        }
    }

    /**
     * Unregisters both receivers, then empties the memory and disk caches and closes bitmapUtils.
     * Nothing here nulls it, so it is not meant for use after this point.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            getActivity().unregisterReceiver(frgDetialDownloadReceiver);
        }
        bitmapUtils.clearCache();
        bitmapUtils.clearMemoryCache();
        bitmapUtils.clearDiskCache();
        bitmapUtils.closeCache();

    }

    /**
     * A recreated view registers the fragment with the engine again in onCreateView, so callbacks
     * always refer to the current views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView.
        dengine.unregisterCallback(this);
    }

}
