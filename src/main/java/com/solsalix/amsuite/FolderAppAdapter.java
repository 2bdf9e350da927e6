/*
 * Binds a list of ShortcutInfo entries to recycled rows, choosing icon, opacity, text colour and
 * label for each entry. getView inflates a row once, stores its views in an AppItemHolder tag, and
 * rebinds that holder on later calls. Along the way it records each entry's package name in the
 * folder activity's tagMap. It draws rows with that activity's resources, image loader and package
 * manager, so the adapter depends on the FolderActivity it was built with.
 */
package com.solsalix.amsuite;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.icp.R;

import java.util.ArrayList;

final class FolderAppAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to ShortcutInfo; positions index straight into it.
     */
    private ArrayList items;
    private FolderActivity activity;
    
    FolderAppAdapter(FolderActivity context, ArrayList apps) {
        inflater = LayoutInflater.from(context.context);
        items = apps;
        activity = context;
        activity.getResources().getDimensionPixelSize(
                android.R.dimen.app_icon_size);
    }
    
    @Override
    public final int getCount() {
        return items.size();
    }
    
    @Override
    public final Object getItem(int location) {
        return items.get(location);
    }
    
    @Override
    public final long getItemId(int location) {
        // Row ids are the positions themselves, so an item's id changes when items before it are
        // added or removed.
        return location;
    }
    
    @Override
    public final View getView(int location, View itemView, ViewGroup grp) {
        // Only a fresh row is inflated and tagged here; a recycled row already carries its holder,
        // so the cast below relies on every row having come through this branch.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.suite_layout_cursor_app,
                    grp, false);
            
            AppItemHolder holder = new AppItemHolder();
            holder.icon = (ImageView) itemView.findViewById(R.id.icon);
            holder.name = (TextView) itemView.findViewById(R.id.name);
            holder.iconMark = (ImageView) itemView.findViewById(R.id.icon_mark);
            
            itemView.setTag(holder);
        }
        
        AppItemHolder holder = (AppItemHolder) itemView.getTag();
        
        int sdkVersion = Build.VERSION.SDK_INT;
        ShortcutInfo data = (ShortcutInfo) this.getItem(location);
        int type;
        Drawable iconOne = null;
        String name;
        
        // remember each item's package name under its key
        String pkg = data.getPackageName();
        // Key and value are the same string, so the check only keeps one entry per package.
        if (!activity.tagMap.containsKey(pkg)) {
            activity.tagMap.put(pkg, data.getPackageName());
        }
        
        type = data.getStatus();
        
        name = data.getLabel();
        
        // setAlpha(float) needs API level 11
        if (data.getLevel() == 7) {
            // Opacity and text colour are set in every branch because a recycled row may still
            // carry the dimmed look of a pending item.
            if (sdkVersion >= 11) {
                holder.icon.setAlpha(1.0f);
            }
            
            iconOne = data.getIcon();
            holder.icon.setImageDrawable(iconOne);
            holder.name.setTextColor(activity.getResources().getColor(
                    R.color.suite_white));
            
        } else if (type == 1) {
            // pending item: dimmed icon loaded by URL, label shows download status
            if (sdkVersion >= 11) {
                holder.icon.setAlpha(0.5f);
            }
            
            holder.name.setTextColor(activity.getResources().getColor(
                    R.color.suite_text_black));
            activity.imageLoader.display(holder.icon, data.getAppIcon());
            
            int status = data.getAppDownloadStatus();
            // Download status 1 or 2 replaces the label with a downloading text, and status 7 with
            // a waiting text; any other status keeps the entry's own label.
            if (status == 2 || status == 1) {
                name = "下载中…";
            }
            if (status == 7) {
                name = "等待…";
            }
        } else {
            if (sdkVersion >= 11) {
                holder.icon.setAlpha(1.0f);
            }
            
            iconOne = b
                    .a(activity.context, activity.getPackageManager(), data.getPackageName());
            holder.icon.setImageDrawable(iconOne);
            holder.name.setTextColor(activity.getResources().getColor(
                    R.color.suite_white));
        }
        
        holder.name.setText(name);
        // State -101 shows the badge; every other state hides it, which also clears a badge left
        // on a recycled row.
        if (data.getState() == -101) {
            holder.iconMark.setVisibility(View.VISIBLE);
        } else {
            holder.iconMark.setVisibility(View.GONE);
        }
        return itemView;
    }
    
}
