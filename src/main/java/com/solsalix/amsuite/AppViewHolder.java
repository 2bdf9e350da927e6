package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's icon and name views in the row's tag, so binding a row needs no view lookups.
 */
final class AppViewHolder {
		ImageView icon ;
	    TextView name;

	}
