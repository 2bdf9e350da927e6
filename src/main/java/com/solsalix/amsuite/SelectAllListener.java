/*
 * Checking the select-all box checks every row and unchecking clears all choices; the count text
 * then shows "(n)", e.g. "(3)" for three rows.
 */
package com.solsalix.amsuite;

import android.widget.CompoundButton;

final class SelectAllListener implements
        CompoundButton.OnCheckedChangeListener {
    private PackageScanFragment adp;

    SelectAllListener(PackageScanFragment adp) {

        this.adp = adp;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        StringBuilder builder = new StringBuilder("(");

        if (isChecked) {
            for (int i = 0; i < adp.adapter.getCount(); i++) {
                adp.listView.setItemChecked(i, true);
            }
        } else {
            adp.listView.clearChoices();
        }

        // Zero checked ids, as after clearing, empties the count text instead of showing "(0)".
        if (adp.listView.getCheckItemIds().length == 0){
            adp.countText.setText("");

        }
        else {
            adp.countText.setText(builder.append(adp.listView.getCheckItemIds().length).append(")").toString());
        }
    }

}
