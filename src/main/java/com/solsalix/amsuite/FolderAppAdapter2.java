/*
 * Adapter for a folder's grid of shortcuts, whose list must hold ShortcutInfo objects. Each cell
 * shows the shortcut's label in white and an icon that b.a(...) returns for its package name.
 * getItem returns that package name instead of the ShortcutInfo, and getItemId returns the
 * position. Cell views are reused through a holder stored in the view tag.
 */
package com.solsalix.amsuite;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.icp.R;

import java.util.List;

final class FolderAppAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Every element is cast to ShortcutInfo, in getAppPackageName and in getView.
     */
    private List items;
    private FolderActivity activity;

    // 构造函数。
    public FolderAppAdapter2(FolderActivity activity, List items) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity.context);
        this.items = items;
    }

    // 获取指定位置元素的包名。
    public final String getAppPackageName(int i) {
        return ((ShortcutInfo) items.get(i)).getPackageName();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        // Callers receive a String package name, not the list element.
        return getAppPackageName(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        AppItemHolder holder;
        // A new cell is inflated against the parent without attaching it, and its holder is stored
        // in the tag. Recycled cells take the holder back from the tag and skip findViewById.
        if (convertView == null) {
            holder = new AppItemHolder();
            View view = inflater.inflate(R.layout.suite_layout_cursor_app, parent, false);
            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (AppItemHolder) convertView.getTag();
        }

        ShortcutInfo shortcutinfo = ((ShortcutInfo) items.get(position));

        // 标签。
        holder.name.setText(shortcutinfo.getLabel());

        // 图标。
        Drawable temp = b.a(activity.context, activity.getPackageManager(), shortcutinfo.getPackageName());
        // The icon drawable is looked up again on every bind; nothing caches it here.
        holder.icon.setImageDrawable(temp);

        // The colour is reset on each bind, so a recycled cell always shows white text.
        holder.name.setTextColor(Color.WHITE);

        return convertView;
    }
}
