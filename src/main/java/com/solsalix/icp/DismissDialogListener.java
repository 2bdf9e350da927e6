/*
 * Confirm callback that only dismisses the dialog; the activity passed to the constructor is not
 * kept.
 */
package com.solsalix.icp;

import com.solsalix.amsuite.widget.ConfirmCallback;
import com.solsalix.amsuite.widget.ConfirmDialog;

final class DismissDialogListener implements ConfirmCallback {

    DismissDialogListener(IcpMainActivity aty) {
    }

    @Override
    public final void onConfirm(ConfirmDialog dlg) {
        dlg.dismiss();
    }
}
