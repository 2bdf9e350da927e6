/*
 * Binds cursor rows to item views that show an app's name and icon, and exposes each row's package
 * string as the list item. Each view is inflated with a holder stored as its tag. Binding reads
 * the "name" and "package" columns and asks the package manager for the icon, falling back to a
 * default drawable.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.a;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

final class AppWidgetAdapter extends a {
    /**
     * Taken from the context at construction and used to look up each row's icon by package name.
     */
    private PackageManager packageManager;
    private AppWidgetActivity activity;

    public AppWidgetAdapter(AppWidgetActivity activity,
            Context context, Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
        this.packageManager = context.getPackageManager();
    }

    // Creates the item view and its holder
    @Override
    public final View a(ViewGroup parent) {
        View view = LayoutInflater.from(this.b).inflate(
                R.layout.suite_layout_folder_app_item, parent, false);
        AppWidgetViewHolder holder = new AppWidgetViewHolder();
        holder.icon = ((ImageView) view.findViewById(R.id.icon));
        holder.name = ((TextView) view
                .findViewById(R.id.name));
        view.findViewById(R.id.icon_mark);
        // Binding reads this tag back as an AppWidgetViewHolder, so it expects views created by
        // this method.
        view.setTag(holder);
        return view;
    }

    /**
     * Moves the cursor to the given position and reads its "package" column. If a() yields null,
     * the empty string is returned instead.
     */
    public final String getPackageAt(int position) {
        String packageName = "";
        Cursor cursor = a();
        if (cursor != null) {
            cursor.moveToPosition(position);
            packageName = cursor.getString(cursor.getColumnIndex("package"));
        }
        return packageName;
    }

    // Fills the item view with the app's name and icon
    @Override
    public final void a(View view, Cursor cursor) {
        AppWidgetViewHolder holder = (AppWidgetViewHolder) view
                .getTag();
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String packageName = cursor.getString(cursor
                .getColumnIndex("package"));
        Drawable drawable;
        try {
            // If the package is not installed, the lookup throws and the icon becomes null. The
            // check below then substitutes the default icon.
            drawable = this.packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            drawable = null;
        }
        if (drawable == null)
            drawable = this.activity.getResources().getDrawable(
                    R.drawable.suite_default_icon);
        holder.name.setText(name);
        holder.icon.setImageDrawable(drawable);
    }

    @Override
    public final Object getItem(int position) {
        return getPackageAt(position);
    }
}
