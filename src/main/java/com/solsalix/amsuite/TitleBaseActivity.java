/*
 * Base activity that lets subclasses set the text of a text_title view from a string resource.
 */
package com.solsalix.amsuite;

import android.os.Bundle;
import android.widget.TextView;

import com.solsalix.icp.R;

public class TitleBaseActivity extends android.support.v4.app.k {
    /**
     * Does nothing if the current layout has no text_title view, so it only takes effect after a
     * content view containing one is set.
     */
    public final void showTitle(int titleRes) {
        TextView titleView = (TextView) findViewById(R.id.text_title);
        if (titleView != null)
            titleView.setText(titleRes);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
