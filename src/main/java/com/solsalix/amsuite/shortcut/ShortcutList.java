/*
 * Folder of ShortcutInfo entries at level 1; items is created on the first add, so until then
 * getItems returns null while size reports 0.
 */
package com.solsalix.amsuite.shortcut;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 文件夹实体
 *
 */
public final class ShortcutList extends ShortcutBase {
    private ArrayList items;
    private int mode = 0;
    /**
     * Public flag read by addSorted; add ignores it.
     */
    public boolean sortEnabled = false;
    private static Comparator comparator = new ShortcutComparator();

    public ShortcutList() {
        setLevel(1);
    }

    public final void add(ShortcutInfo info) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(info);
    }

    public final void addSorted(ShortcutInfo info) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(info);
        if (sortEnabled) {
            // Re-sorts the whole list after each insert; Collections.sort is stable, so entries
            // with equal status keep their insertion order.
            Collections.sort(items, comparator);
        }
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final ArrayList getItems() {
        return items;
    }

    public final int size() {
        return items == null ? 0 : items.size();
    }

    public final int getMode() {
        return mode;
    }
}
