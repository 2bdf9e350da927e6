/*
 * Main-thread handler for update-check results posted by CheckUpdateTask: code 0 opens the update
 * dialog from the bean in obj, 1 and 2 show toasts, and other codes go to the base Handler.
 */
package com.solsalix.icp;

import android.os.Handler;
import android.os.Message;

import com.solsalix.icpbean.IcpClientBean;

import java.lang.ref.WeakReference;

/**
 * 升级异步检查处理类
 * 
 */
final class UpdateHandler extends Handler {
    /**
     * Weak so that a delayed message does not keep the activity alive; once it is collected or
     * finishing, messages are ignored.
     */
    private final WeakReference activityRef;

    public UpdateHandler(IcpMainActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void handleMessage(Message msg) {

        IcpMainActivity activity = (IcpMainActivity) activityRef.get();

        if ((activity == null) || (activity.isFinishing()))
            return;

        // The loading dialog is closed for every message before the code is examined.
        if ((activity.dialog != null) && (activity.dialog.isShowing())) {
            activity.dialog.dismiss();
        }

        switch (msg.what) {
            case 0: {
                IcpClientBean bean = (IcpClientBean) msg.obj;
                activity.showUpdateDialog(bean.d(), bean.f(), bean.c(), bean.e());
            }
                break;
            case 1:
                activity.showToast(R.string.suite_already_new_version);
                break;
            case 2:
                activity.showToast(R.string.suite_server_error);
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
