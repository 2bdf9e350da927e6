package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a card's two icons plus its hint and title views; callers fill them.
 */
public final class CardViews {
    ImageView leftIcon;
    ImageView rightIcon;
    TextView hintView;
    TextView titleView;
}
