/*
 * Plain public-field holder for the views of an app detail or list entry; it has no behavior, and
 * callers fill and read the fields directly.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class DetailViews {
    public View contentView;
    public ImageView screenshotView;
    public TextView updateView;
    public TextView authorView;
    public TextView nameView;
    public TextView dateView;
    public TextView sizeView;
    public ImageView iconView;
    public TextView titleView;
    public TextView versionView;
    public TextView nameText = null;
    public TextView sizeText = null;
    public TextView descText = null;
    public ImageView logoView = null;
    public ProgressBar progressBar = null;
    public TextView openText = null;
    public RelativeLayout rootLayout = null;
    /**
     * Volatile, so a write from one thread is seen by reads on other threads; it starts empty
     * instead of null.
     */
    public volatile String url = "";
    public TextView commentView = null;
    public TextView categoryView = null;
}
