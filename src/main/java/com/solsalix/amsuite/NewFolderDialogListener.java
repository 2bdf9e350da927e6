/*
 * OK-button callback for the new-folder dialog: it stores a new category row under the typed name,
 * or a default name when the field is empty. It then adds a level-2 folder icon to the grid and to
 * the fragment's items before dismissing.
 */
package com.solsalix.amsuite;

import android.app.Dialog;

import com.solsalix.amsuite.log.HomeCategoryDb;
import com.solsalix.amsuite.shortcut.ShortcutList;
import com.solsalix.amsuite.widget.CellIcon;
import com.solsalix.amsuite.widget.DialogListener;
import com.solsalix.amsuite.widget.NewFolderDialog;
import com.solsalix.icp.R;

final class NewFolderDialogListener implements DialogListener {
	private MyAppsFragment fragment;
	private NewFolderDialog folderDialog;

	NewFolderDialogListener(MyAppsFragment f, NewFolderDialog nfd) {
		this.fragment = f;
		this.folderDialog = nfd;
	}

	@Override
	public final void onDialogAction(Dialog dlg) {
		String name = this.folderDialog.getText();
		if (name == null || name.length() <= 0) {
			name = this.fragment.context
					.getString(R.string.suite_new_folder_dname);
		}

		HomeCategoryDb folderStore = this.fragment.folderStore;
		long id = HomeCategoryDb.insertCategory(this.fragment.context,
				name);

		ShortcutList list = new ShortcutList();
		list.setLabel(name);
		list.setLevel(2);
		// The id returned by insertCategory ties the icon to its database row.
		list.setId(id);
		CellIcon icon = CellIcon.create(this.fragment.context, list);
		this.fragment.cellView.addIcon(icon);
		if (this.fragment.items != null) {
			this.fragment.items.add(list);
		}
		dlg.dismiss();
	}
}
