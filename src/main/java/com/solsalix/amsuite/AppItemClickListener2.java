/*
 * Opens AppDetailActivity for a tapped item, passing the element at that position in fragment.apps
 * as a Parcelable under "id", plus "fromfrgapp" set to true.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener2 implements AdapterView.OnItemClickListener {

    private AppGameFragment4 fragment;

    AppItemClickListener2(AppGameFragment4 fragment) {
        this.fragment = fragment;
    }

    // 跳转应用详情界面
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle b = new Bundle();
        // The cast requires every element of apps to be Parcelable.
        b.putParcelable("id", (Parcelable) fragment.apps.get(position));
        b.putBoolean("fromfrgapp", true);
        intent.putExtras(b);
        intent.setClass(fragment.getActivity(), AppDetailActivity.class);
        fragment.startActivity(intent);
    }
}
