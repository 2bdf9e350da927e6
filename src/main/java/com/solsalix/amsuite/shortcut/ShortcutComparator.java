package com.solsalix.amsuite.shortcut;

import java.util.Comparator;

/** Orders shortcuts by status; items at level 7 count as status 0. */
final class ShortcutComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        ShortcutInfo info1 = (ShortcutInfo) o1;
        ShortcutInfo info2 = (ShortcutInfo) o2;

        int status1 = info1.getStatus();
        int status2 = info2.getStatus();

        // Level 7 forces the status to 0 on either side; e.g. status 5 against a level-7 item
        // gives 5, so the level-7 item sorts first.
        return (info1.getLevel() == 7 ? 0 : status1) - (info2.getLevel() != 7 ? status2 : 0);
    }
}
