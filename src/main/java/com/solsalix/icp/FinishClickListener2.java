/*
 * Click handler that closes the IcpDetailActivity it was built with by calling finish on it,
 * whichever view it is attached to.
 */
package com.solsalix.icp;

import android.view.View;

final class FinishClickListener2 implements View.OnClickListener{
    private IcpDetailActivity activity;
    /**
     * 详细界面后退点击时间监听器构造方法
     * @param activity
     */
    FinishClickListener2(IcpDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

}
