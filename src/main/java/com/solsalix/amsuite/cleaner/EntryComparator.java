package com.solsalix.amsuite.cleaner;

import com.solsalix.amsuite.shortcut.HomeCategory;

import java.util.Comparator;

final class EntryComparator implements Comparator {
	EntryComparator(SyncManager sync) {
	}

	/**
	 * Returns -1 when only the first side's package is one of four fixed names, 1 when only the
	 * second side's is, and 0 otherwise, so the fixed names keep the first places.
	 */
	@Override
    public final int compare(Object obj1, Object obj2) {
        HomeCategory item1 = (HomeCategory) obj1;
        HomeCategory item2 = (HomeCategory) obj2;

        final String pkg1 = item1.getPkg();
        final String pkg2 = item2.getPkg();

        final boolean fixed1 = pkg1.equals("com.solsalix.amsuite")
                || pkg1.equals("com.tencent.mm")
                || pkg1.equals("com.sina.weibo")
                || pkg1.equals("com.tencent.mobileqq");
        final boolean fixed2 = pkg2.equals("com.solsalix.amsuite")
                || pkg2.equals("com.tencent.mm")
                || pkg2.equals("com.sina.weibo")
                || pkg2.equals("com.tencent.mobileqq");
        if (fixed1 != fixed2) {
            return fixed1 ? -1 : 1;
        }

        return 0;
    }
}
