/*
 * Fetches client update information off the main thread and reports the outcome to the activity's
 * checkListener handler as a delayed message. UpdateReceiver creates that handler before starting
 * this task on a new thread, and UpdateHandler turns message codes 0, 1 and 2 into an update
 * dialog or a toast.
 */
package com.solsalix.icp;

import android.os.Message;

import com.solsalix.icp.net.IcpClientRequest;
import com.solsalix.icpbean.IcpClientBean;

/**
 * 检查升级任务类
 */
final class CheckUpdateTask implements Runnable {

    private IcpMainActivity activity;

    private IcpClientRequest loader;

    public CheckUpdateTask(IcpMainActivity activity, IcpClientRequest loader) {
        this.activity = activity;
        this.loader = loader;
    }

    @Override
    public final void run() {
        // A null bean yields code 2; every other outcome posts code 0 or 1, and each message is
        // delayed by 3000 ms.
        IcpClientBean bean = loader.fetchClientBean();
        if (bean != null) {
            // 新版本号和下载地址都有值时才提示升级
            String url = bean.e();
            String nversion = bean.c();

            if (nversion != null) {
                // Exact string match against the version built into this class, with no ordering
                // of versions, so any differing non-null version with a non-empty URL yields code
                // 0.
                if (nversion.equals("1.1.6002")) {
                    // 已经是新版本
                    Message message = new Message();
                    message.what = 1;
                    activity.checkListener.sendMessageDelayed(message, 3000);
                } else {
                    if ((url != null) && (url.length() > 0)) {
                        Message message = new Message();
                        // The bean rides along in obj so UpdateHandler can read the dialog fields
                        // from it.
                        message.obj = bean;
                        message.what = 0;
                        activity.checkListener.sendMessageDelayed(message, 3000);
                    } else {
                        // 已经是新版本
                        Message message = new Message();
                        message.what = 1;
                        activity.checkListener.sendMessageDelayed(message, 3000);
                    }

                }
            } else {
                // 已经是新版本
                Message message = new Message();
                message.what = 1;
                activity.checkListener.sendMessageDelayed(message, 3000);
            }

        } else {
            // 服务器错误
            Message message = new Message();
            message.what = 2;
            activity.checkListener.sendMessageDelayed(message, 3000);
        }

    }
}
