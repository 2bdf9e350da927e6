package com.solsalix.amsuite.widget;

import android.app.Dialog;

/**
 * 对话框按钮回调
 */
public interface DialogListener {

	/**
	 * Called with the owning dialog when one of its buttons is clicked.
	 */
	void onDialogAction(Dialog dialog);
}
