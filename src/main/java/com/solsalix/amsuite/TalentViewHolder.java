/*
 * Holder for one grid item's title and icon views; the fragment argument is not stored.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 单个Item的View
 * 
 * 用于节省无必要的findViewById操作
 */
final class TalentViewHolder {
	TextView title;
	ImageView icon;

	TalentViewHolder(TalentFragment fragment) {
	}
}
