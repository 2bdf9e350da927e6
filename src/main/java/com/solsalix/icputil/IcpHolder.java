/*
 * Holds a list row's four TextViews so recycled rows skip findViewById.
 */
package com.solsalix.icputil;

import android.widget.TextView;

public class IcpHolder {
    public TextView textview1;
    public TextView textview2;
    public TextView textview3;
    public TextView textview4;
}
