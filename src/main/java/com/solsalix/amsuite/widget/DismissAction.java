/*
 * Dialog action that only dismisses the dialog and leaves the cell untouched.
 */
package com.solsalix.amsuite.widget;

/**
 * 不删除点击
 */
final class DismissAction implements CommonCallback {
	DismissAction(DraggableCellView cell) {
	}

	@Override
	public final void onAction(CommonDialog dialog) {
		dialog.dismiss();
	}
}
