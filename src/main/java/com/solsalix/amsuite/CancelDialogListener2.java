/*
 * Closes the share dialog when its callback fires; the constructor argument is ignored.
 */
package com.solsalix.amsuite;

import com.solsalix.amsuite.widget.ShareCallback;
import com.solsalix.amsuite.widget.ShareDialog;

class CancelDialogListener2 implements ShareCallback {
    CancelDialogListener2(ShareClickListener2 shareClickListener2) {
    }

    @Override
    public final void onShare(ShareDialog shareDialog) {
        shareDialog.cancel();
    }
}
