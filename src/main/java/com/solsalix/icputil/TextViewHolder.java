package com.solsalix.icputil;

import android.widget.TextView;

/**
 * Holds four public TextView references and has no behavior of its own.
 */
public final class TextViewHolder {
    public TextView labelView;
    public TextView valueView;
    public TextView hintView;
    public TextView extraView;
}
