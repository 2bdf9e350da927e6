/*
 * Opens AppDetailActivity for a tapped app row. The row's element from the fragment's appItems
 * goes in the Parcelable extra "id", and the boolean "fromfrgapp" is set to true.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {
    AppItemClickListener(AppGameFragment fragment) {
        this.fragment = fragment;
    }

    private AppGameFragment fragment;

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromfrgapp", true);
        // The row position is used directly as an index into appItems, and each element must be
        // Parcelable or the cast throws.
        intent.putExtra("id", (Parcelable) fragment.appItems
                .get(position));
        intent.putExtras(bundle);
        intent.setClass(fragment.context, AppDetailActivity.class);
        fragment.a(intent);
    }
}
