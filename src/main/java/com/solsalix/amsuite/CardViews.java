/*
 * Holds a card's icon, arrow, info and title views, with no behavior.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

public final class CardViews {
    ImageView iconView;
    ImageView arrowView;
    TextView infoView;
    TextView titleView;
}
