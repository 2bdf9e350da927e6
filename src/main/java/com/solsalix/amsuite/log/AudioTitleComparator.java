/*
 * Orders AppInfo entries by name with an English Collator for AudioLoader's song list, where every
 * name is set, falling back to "unknown".
 */
package com.solsalix.amsuite.log;

import com.solsalix.amsuite.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class AudioTitleComparator implements Comparator {
	@Override
	public final int compare(Object a, Object b) {
		String sa = ((AppInfo)a).getName();
		String sb = ((AppInfo)b).getName();
		return Collator.getInstance(Locale.ENGLISH).compare(sa, sb);
	}

	@Override
	public final boolean equals(Object o) {
		return true;
	}
}
