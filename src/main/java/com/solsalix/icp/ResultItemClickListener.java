/*
 * Item click listener that opens IcpDetailActivity for the clicked entry of the list it was built
 * with.
 */
package com.solsalix.icp;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * 备案详情跳转类
 * 
 */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {

    private IcpResultActivity activity;

    private ArrayList items;

    ResultItemClickListener(IcpResultActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The list position indexes items directly and each element must be Parcelable;
        // IcpDetailActivity reads it back under aninfo.
        intent.putExtra("aninfo", (Parcelable) items.get(position));
        intent.setClass(activity.getApplicationContext(), IcpDetailActivity.class);
        activity.startActivity(intent);
    }
}
