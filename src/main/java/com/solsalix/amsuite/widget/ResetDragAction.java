/*
 * Dialog action that deletes the cell's item and then dismisses the dialog.
 */
package com.solsalix.amsuite.widget;

/**
 * 删除点击
 */
final class ResetDragAction implements CommonCallback {
	private DraggableCellView cell;

	ResetDragAction(DraggableCellView cell) {
		this.cell = cell;
	}

	@Override
	public final void onAction(CommonDialog dialog) {
		this.cell.deleteItem();
		dialog.dismiss();
	}
}
