/*
 * Orders entries of type a by the size of the file named in field c, largest first;
 * UninstallFragment.loadUserApps fills c with publicSourceDir and sorts with this.
 */
package com.solsalix.amsuite;

import android.support.v4.b.a;

import java.io.File;
import java.util.Comparator;

/**
 * 可卸载应用程序大小比较器
 */
final class AppSizeComparator implements Comparator
{
	AppSizeComparator(UninstallFragment uninstallFragment)
	{
		super();
	}

	@Override
	public final int compare(Object itemA, Object itemB)
	{
		a appA = (a) itemA;
		a appB = (a) itemB;
		// 5,000,000 vs 2,000,000 bytes gives -1, so the bigger file comes first; a missing file
		// has length 0 and sorts last.
		return Float.valueOf(new File(appA.c).length()) > Float.valueOf(new File(appB.c).length()) ? -1 : (Float.valueOf(new File(appA.c)
				.length()).floatValue() == Float.valueOf(new File(appB.c).length()).floatValue() ? 0 : 1);
	}

	@Override
	public final boolean equals(Object o1)
	{
		// 判断两个Comparator是否相等
		return true;
	}
}
