/*
 * Implements CancelListener so that a cancel action dismisses the IcpDialog handed to the
 * constructor; the dialog is kept until onCancel calls dismiss on it.
 */
package com.solsalix.icp;

import com.solsalix.icputil.CancelListener;
import com.solsalix.icputil.IcpDialog;

/**
 * 取消按钮操作监听
 *
 */
final class DialogDismissListener implements CancelListener{
    private IcpDialog dialog;
    /**
     * 取消按钮操作监听构造方法
     * @param activity
     * @param dialog
     */
    DialogDismissListener(IcpActivity activity,IcpDialog dialog){
        this.dialog = dialog;
    }
    @Override
    public final void onCancel() {
        dialog.dismiss();
    }

}
