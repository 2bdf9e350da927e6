/*
 * Backs the talent app list: items holds the AppListBean rows appended by addItems, and getView
 * binds each row through a recycled AppItemViewHolder. When b.b accepts a row's app id, the
 * activity's packageTracker status chooses the row's controls; otherwise the controls depend on
 * whether the package is in the collection b.a returned at construction. Each bound row also
 * registers its holder in the activity's progressViews and pendingViews maps, which
 * TalentPackageReceiver reads to update the row when a package is added or removed.
 */
package com.solsalix.amsuite;

import android.support.v4.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class TalentAppAdapter extends BaseAdapter {
    final TalentEquipActivity activity;
    /**
     * addItems only appends, so a page added twice shows its rows twice.
     */
    private List items = new ArrayList();
    /**
     * Read once in the constructor; getView checks this same object for every row instead of
     * calling b.a again.
     */
    private Set installedPackages;
    /**
     * tempList and nameBuilder are reused across getView calls instead of being made per row, so
     * their contents hold only until the next call.
     */
    private ArrayList tempList = new ArrayList();
    private StringBuffer nameBuilder = new StringBuffer();

    TalentAppAdapter(TalentEquipActivity activity) {
        this.activity = activity;
        this.installedPackages = b.a(activity.getApplicationContext());
    }

    public final List getItems() {
        return this.items;
    }

    public final void addItems(List list) {
        this.items.addAll(list);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        AppItemViewHolder holder;
        // A null convertView means a new row is inflated and its holder is stored as the tag; a
        // recycled row brings its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(this.activity.getApplicationContext())
                    .inflate(R.layout.suite_talent_lv_item, null);
            holder = new AppItemViewHolder(this.activity, view);
            view.setTag(holder);
        } else {
            holder = (AppItemViewHolder) view.getTag();
        }
        holder.appNameView.setText(((AppListBean) this.items.get(i)).getAppName());
        // An empty description shows a fixed placeholder string instead.
        holder.descView.setText(((AppListBean) this.items.get(i)).getAppDesc().equals("") ? "\u7b49\u5f85\u66f4\u65b0"
                : ((AppListBean) this.items.get(i)).getAppDesc());
        holder.appSizeView.setText(((AppListBean) this.items.get(i)).getAppSize() + "    ");
        // Function names are joined with a separator between neighbours but not after the last
        // one, so ["A","B","C"] gives A, separator, B, separator, C. An empty list shows the same
        // placeholder used for an empty description.
        this.tempList = ((AppListBean) this.items.get(i)).getFunctions();
        this.nameBuilder.delete(0, this.nameBuilder.length());
        for (int index = 0; index < this.tempList.size(); index++) {
            this.nameBuilder.append((String) this.tempList.get(index));
            if (index < this.tempList.size() - 1) {
                this.nameBuilder.append("\u3001");
            }
        }
        if (this.tempList.size() > 0) {
            holder.functionView.setText(this.nameBuilder);
        } else {
            holder.functionView.setText("\u7b49\u5f85\u66f4\u65b0");
        }
        // Both controls start invisible because a recycled row may still show the previous
        // row's control. Each branch below makes only the one that applies visible.
        holder.downloadShowView.setVisibility(View.INVISIBLE);
        holder.operateView.setVisibility(View.INVISIBLE);
        AppListBean bean = (AppListBean) this.items.get(i);
        String appId = bean.getAppId();
        // b.b is called with the app id; only when it returns true does the tracker's status
        // choose the controls.
        if (b.b(this.activity.getApplicationContext(), appId)) {
            // The state picks one control. 3 shows operateView as open or install. 1, 2 and any
            // unlisted value show the tracker's percentage, such as "45%", with the downloading
            // icon. 7 shows a fixed text with that icon. 4 and 8 show the download icon with no
            // text.
            int state = this.activity.packageTracker.getDownloadStatus(appId);
            holder.labelView.setBackgroundResource(this.installedPackages.contains(bean.getPackageName())
                    ? R.drawable.suite_icon_talent_on : R.drawable.suite_icon_talent_off);
            if (state == 3) {
                // download finished: offer to open or install
                holder.operateView.setVisibility(View.VISIBLE);
                if (this.installedPackages.contains(bean.getPackageName())) {
                    holder.operateView.setText(this.activity.getResources().getString(R.string.suite_open));
                    holder.labelView.setBackgroundResource(R.drawable.suite_icon_talent_on);
                } else {
                    holder.operateView.setText(this.activity.getResources().getString(R.string.suite_install));
                    holder.labelView.setBackgroundResource(R.drawable.suite_icon_talent_off);
                }
            } else if (state != 2 && state != 1) {
                if (state == 7) {
                    holder.downloadShowView.setText("\u7b49\u5f85");
                    holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadingDrawable, null, null);
                    holder.downloadShowView.setVisibility(View.VISIBLE);
                } else if (state == 4) {
                    holder.downloadShowView.setText("");
                    holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadDrawable, null, null);
                    holder.downloadShowView.setVisibility(View.VISIBLE);
                } else if (state == 8) {
                    holder.downloadShowView.setText("");
                    holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadDrawable, null, null);
                    holder.downloadShowView.setVisibility(View.VISIBLE);
                } else {
                    holder.downloadShowView.setText(this.activity.packageTracker.getDownloadProgress(appId) + "%");
                    holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadingDrawable, null, null);
                    holder.downloadShowView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.downloadShowView.setText(this.activity.packageTracker.getDownloadProgress(appId) + "%");
                holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadingDrawable, null, null);
                holder.downloadShowView.setVisibility(View.VISIBLE);
            }
        } else if (this.installedPackages.contains(bean.getPackageName())) {
            holder.operateView.setText(this.activity.getResources().getString(R.string.suite_open));
            holder.labelView.setBackgroundResource(R.drawable.suite_icon_talent_on);
            holder.operateView.setVisibility(View.VISIBLE);
        } else {
            holder.downloadShowView.setCompoundDrawablesWithIntrinsicBounds(null, this.activity.downloadDrawable, null, null);
            holder.downloadShowView.setText("");
            holder.downloadShowView.setVisibility(View.VISIBLE);
            holder.labelView.setBackgroundResource(R.drawable.suite_icon_talent_off);
        }
        // The tag holds getAppId(); TalentDownloadClickListener compares it with the bean's
        // getAppIdAlt() before it changes the view.
        holder.downloadShowView.setTag(appId);
        // A new listener is made on every bind, so after recycling the row's clicks act on the
        // bean it now shows.
        holder.downloadShowView.setOnClickListener(new TalentDownloadClickListener(this, holder, bean, appId));
        String packageName = bean.getPackageName();
        holder.operateView.setOnTouchListener(this.activity);
        holder.operateView.setOnClickListener(new TalentOpenInstallClickListener(this, packageName, appId));
        // The holder last bound for each getAppIdAlt() is recorded, and any entry the holder had
        // for an app it showed before is dropped.
        if (this.activity.progressViews.get(bean.getAppIdAlt()) != holder) {
            this.activity.progressViews.values().remove(holder);
            // pendingViews maps the package name to the same key, so a package broadcast can find
            // this holder.
            this.activity.pendingViews.put(bean.getPackageName(), bean.getAppIdAlt());
            this.activity.progressViews.put(bean.getAppIdAlt(), holder);
        }
        this.activity.imageLoader.display(holder.iconView, ((AppListBean) this.items.get(i)).getIconUrl());
        return view;
    }
}
