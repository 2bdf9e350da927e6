/*
 * Confirm callback that starts IcpDService for the URL it was built with, passed under the durl
 * extra.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.support.v4.app.b;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;
import com.solsalix.icpservice.IcpDService;

/**
 * 使用后台服务下载升级包
 */
final class DownloadClickListener implements ConfirmCallback {

    private IcpMainActivity activity;

    private String url;

    DownloadClickListener(IcpMainActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onConfirm(ConfirmDialog dlg) {
        // When this call on b returns true no new service is started; the dialog is dismissed on
        // every path through this method.
        if (b.i(activity, "com.solsalix.icpservice.IcpDService")) {
            // 后台任务已经开启
            dlg.dismiss();
        } else {
            // 判断网络是否可用
            if (!b.b(activity.getApplicationContext())) {
                // When b.b returns false the user gets the no-network toast and no service is
                // started.
                activity.showToast(R.string.suite_no_net);
                dlg.dismiss();
                return;
            }
            Intent intent = new Intent(activity, IcpDService.class);
            intent.putExtra("durl", url);
            activity.startService(intent);
            dlg.dismiss();
        }
    }
}
