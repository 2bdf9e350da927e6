/*
 * Broadcast receiver for the main activity that handles three actions. A pushed update bean opens
 * the update dialog unless one is already shown, and the exit action finishes the activity and
 * calls exitApp. The check action either starts a server check or reuses update details saved in
 * IcpPreferences.
 */
package com.solsalix.icp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.b;
import android.text.TextUtils;
import android.widget.Toast;

import com.solsalix.amsuite.data.HttpUtil;
import com.solsalix.amsuite.widget.LoadingDialog;
import com.solsalix.icpbean.IcpClientBean;
import com.solsalix.icp.net.IcpClientRequest;
import com.solsalix.icputil.IcpToast;
import com.solsalix.settings.IcpPreferences;

/**
 * 主页面广播接收类
 * 
 */
final class UpdateReceiver extends BroadcastReceiver {

    private IcpMainActivity activity;

    UpdateReceiver(IcpMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.solsalix.icp.action.client.update")) {
                IcpClientBean bean = (IcpClientBean) intent.getParcelableExtra("cbean");
                // updateDialogShown keeps a second broadcast from stacking another dialog; a
                // missing cbean extra does nothing.
                if (bean != null && !activity.updateDialogShown) {
                    activity.showUpdateDialog(bean.d(), bean.f(), bean.c(), bean.e());
                }
            } else if (action.equals("com.solsalix.icp.exit")) {
                activity.finish();
                activity.exitApp();
            } else if (action.equals("com.solsalix.icp_checkclient")) {
                // 判断是否在进行下载
                if (b.i(activity, "com.solsalix.icpservice.IcpDService")) {
                    // When the call on b above returns true the user gets this toast and nothing
                    // else happens.
                    IcpToast.create(activity.getApplicationContext(), R.string.icp_update_has_downloading, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // 本地没有保存的升级信息时去服务器检查
                IcpPreferences prefs = IcpPreferences.getInstance(activity.getApplicationContext());
                String url = prefs.getUpdateUrl();
                String path = prefs.getUpdatePath();
                String desc = prefs.getUpdateDesc();
                String version = prefs.getNewVersion();
                // TextUtils.isEmpty treats null and empty alike, and the preferences default to
                // empty, so with nothing saved this takes the server-check branch.
                if (TextUtils.isEmpty(url) && TextUtils.isEmpty(path)) {
                    // The handler must exist before the task starts, because CheckUpdateTask posts
                    // to checkListener without checking it.
                    if (activity.checkListener == null) {
                        activity.checkListener = new UpdateHandler(activity);
                    }
                    if (activity.dialog == null) {
                        activity.dialog = new LoadingDialog(activity);
                    }
                    activity.dialog.setTitle(R.string.icp_checkclient);
                    activity.dialog.showLoading(true);
                    activity.dialog.show();
                    IcpClientRequest loader = new IcpClientRequest(activity.getApplicationContext());
                    CheckUpdateTask task = new CheckUpdateTask(activity, loader);
                    // The request runs on a plain new thread; its result reaches the main thread
                    // only through UpdateHandler.
                    new Thread(task).start();
                } else {
                    // 网络可用
                    if (HttpUtil.isNetworkAvailable(activity.getApplicationContext())) {
                        activity.showUpdateDialog(desc, path, version, url);
                    } else {
                        // Offline, the saved dialog is shown only if verifyDownloadedFile accepts
                        // the saved path and version; otherwise nothing is shown.
                        if (activity.verifyDownloadedFile(path, version)) {
                            activity.showUpdateDialog(desc, path, version, url);
                        }
                    }
                }
            }
        }
    }
}
