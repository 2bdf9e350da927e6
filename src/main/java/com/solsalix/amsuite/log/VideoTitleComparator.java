/*
 * Orders VideoInfo entries by name with an English Collator, for HomeCategoryDb.loadVideos, whose
 * names come from the media TITLE column.
 */
package com.solsalix.amsuite.log;

import com.solsalix.amsuite.VideoInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class VideoTitleComparator implements Comparator {

	@Override
	public final boolean equals(Object obj) {
		return true;
	}

	@Override
	public final int compare(Object obj1, Object obj2) {
		String sa = ((VideoInfo) obj1).getName();
		String sb = ((VideoInfo) obj2).getName();
		return Collator.getInstance(Locale.ENGLISH).compare(sa, sb);
	}
}
