package com.lib.loader.holder;

import com.solsalix.amsuite.shortcut.ShortcutBase;

import java.util.ArrayList;

/**
 * Hands a folder's data from the home grid to FolderActivity and back to the host activity's
 * onActivityResult: items shown in the folder, the shortcut dragged out of it, and the folder's
 * app count (given back as the folder mode).
 */
public final class ResultHolder {

	private static ResultHolder instance;

	public ArrayList items;
	public ShortcutBase shortcut;
	public int appCount;
	public int newAppCount;

	public static synchronized ResultHolder getInstance() {
		if (instance == null) {
			instance = new ResultHolder();
		}
		return instance;
	}

	public void clear() {
		items = null;
		shortcut = null;
		appCount = 0;
		newAppCount = 0;
	}
}
