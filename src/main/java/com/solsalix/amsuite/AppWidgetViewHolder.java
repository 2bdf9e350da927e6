/*
 * Holds an item view's icon and name views, stored as the view's tag for reuse when binding.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

final class AppWidgetViewHolder {
    ImageView icon;
    TextView name;
}
