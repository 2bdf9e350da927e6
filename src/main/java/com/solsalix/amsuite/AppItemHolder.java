/*
 * Holds one list row's icon, badge icon and label views for reuse.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

final class AppItemHolder {
    ImageView icon;
    ImageView iconMark;
    TextView name;
    
}
