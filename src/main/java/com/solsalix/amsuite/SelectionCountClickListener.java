/*
 * Refreshes the selected-count text after each row tap: "(n)" for n checked rows, or empty when
 * none; while choice mode is none, as during a scan, no row is checked so it stays empty.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.AdapterView;

// 点击列表项时更新选中数目
final class SelectionCountClickListener implements AdapterView.OnItemClickListener {
    private PackageScanFragment adp;

    SelectionCountClickListener(PackageScanFragment adp) {

        this.adp = adp;
    }

    @Override
    public final void onItemClick(AdapterView l, View v, int position, long id) {
        StringBuilder builder = new StringBuilder("(");
        if (adp.listView.getCheckItemIds().length == 0){
            adp.countText.setText("");
        }
        else {
            adp.countText.setText(builder.append(adp.listView.getCheckItemIds().length).append(")").toString());

        }
    }
}
