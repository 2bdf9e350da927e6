/*
 * Cursor-backed list adapter for the apps in a folder. Each row is inflated once with an
 * AppViewHolder stored in its tag. Each bind reads the name and package columns and takes the icon
 * from the PackageManager, or a default drawable when the package is not found. getItem builds a
 * new ShortcutInfo from the row's id, package and appcount columns on every call rather than
 * caching one.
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

import com.solsalix.amsuite.shortcut.ShortcutInfo;
import com.solsalix.icp.R;

final class FolderAppAdapter3 extends a {
	
	private PackageManager packageManager;
	
	private ShortcutActivity activity;

	public FolderAppAdapter3(ShortcutActivity activity, Context context, Cursor cursor) {
		super(context, cursor);
		this.activity = activity;
		packageManager = context.getPackageManager();
	}

	@Override
    public View a(ViewGroup parent) {
        View view=LayoutInflater.from(b).inflate(R.layout.suite_layout_folder_app_item, parent, false);
        AppViewHolder holder=new AppViewHolder();
        holder.icon=(ImageView) view.findViewById(R.id.icon);
        holder.name=(TextView) view.findViewById(R.id.name);
        view.findViewById(R.id.icon_mark);
        view.setTag(holder);
        return view;
    }

	
	/**
	 * Moves the shared cursor to the given position before reading, and leaves it there; returns
	 * null when the adapter has no cursor. The appcount column is stored through setState.
	 */
	public ShortcutInfo getFolderItem(int position){
		Cursor cursor=a();
		long id;
		String packageName;
		int appCount;
		ShortcutInfo info = null;
		if(cursor != null){
			cursor.moveToPosition(position);
			id = cursor.getInt(cursor.getColumnIndex("_id"));
			packageName=cursor.getString(cursor.getColumnIndex("package"));
			appCount=cursor.getInt(cursor.getColumnIndex("appcount"));
			info = new ShortcutInfo();
			info.setId(id);
			info.setPackageName(packageName);
			info.setState(appCount);
		}
		return info;
	}

	@Override
	public void a(View view, Cursor cursor) {
		AppViewHolder holder=(AppViewHolder)view.getTag();
		String appName=cursor.getString(cursor.getColumnIndex("name"));
		String packageName=cursor.getString(cursor.getColumnIndex("package"));
		Drawable icon = null;

		// A missing package throws NameNotFoundException, which is logged and leaves icon null, so
		// the default drawable below is used instead.
		try {
			 icon=packageManager.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(icon == null){
			icon = activity.getResources().getDrawable(R.drawable.suite_default_icon);
		}

		holder.name.setText(appName);
		holder.icon.setImageDrawable(icon);
	}
	
	@Override
	public Object getItem(int position) {
		return getFolderItem(position);
	}

}
