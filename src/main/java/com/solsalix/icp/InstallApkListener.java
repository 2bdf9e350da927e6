/*
 * Confirm callback that opens the stored APK path with an ACTION_VIEW intent typed as an Android
 * package archive, then dismisses the dialog.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.net.Uri;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;

/**
 * 安装应用
 */
final class InstallApkListener implements ConfirmCallback {

    private IcpMainActivity activity;

    private String apkPath;

    InstallApkListener(IcpMainActivity activity, String apkPath) {
        this.activity = activity;
        this.apkPath = apkPath;
    }

    @Override
    public final void onConfirm(ConfirmDialog dlg) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + apkPath), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        dlg.dismiss();

    }
}
