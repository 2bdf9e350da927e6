/*
 * Caches the child views of one talent list row, looked up by id once when the row is inflated, so
 * TalentAppAdapter can rebind a recycled row without calling findViewById again.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

final class AppItemViewHolder {
    TextView appNameView;
    TextView appSizeView;
    TextView functionView;
    TextView descView;
    ImageView iconView;
    TextView operateView;
    TextView downloadShowView;
    ImageView labelView;

    /**
     * The activity argument is not used and every field comes from view. View must therefore be
     * the inflated suite_talent_lv_item layout, or a cast can fail or a field can stay null.
     */
    public AppItemViewHolder(TalentEquipActivity activity, View view) {
        this.appNameView = (TextView) view.findViewById(R.id.tv_appname);
        this.appSizeView = (TextView) view.findViewById(R.id.tv_appsize);
        this.functionView = (TextView) view.findViewById(R.id.tv_appfunction);
        this.descView = (TextView) view.findViewById(R.id.tv_appdesc);
        this.iconView = (ImageView) view.findViewById(R.id.iv_appicon);
        view.findViewById(R.id.tv_isinstall);
        this.operateView = (TextView) view.findViewById(R.id.tv_operate);
        this.downloadShowView = (TextView) view.findViewById(R.id.tv_appDownShow_talent);
        this.labelView = (ImageView) view.findViewById(R.id.iv_applabel);
    }
}
