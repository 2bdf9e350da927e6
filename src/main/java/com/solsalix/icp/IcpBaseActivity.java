/*
 * Base activity over k whose onCreate only delegates to the superclass.
 */
package com.solsalix.icp;

import android.os.Bundle;
import android.support.v4.app.k;

public class IcpBaseActivity extends k {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
