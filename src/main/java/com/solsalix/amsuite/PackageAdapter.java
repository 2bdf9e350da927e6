/*
 * Supplies rows for the package list from the fragment's packages list, which the fragment also
 * changes directly. Count and items come from that list rather than from ArrayAdapter's own
 * storage, so an item passed to add() shows only once it is also in packages. getView inflates a
 * row once, keeps its views in a DetailViews holder stored as the view's tag, and fills it with
 * name, formatted size, version and icon.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;

final class PackageAdapter extends ArrayAdapter {
	private ArrayList packages;
	private PackageScanFragment fragment;
	private LayoutInflater inflater;

	public PackageAdapter(PackageScanFragment fragment, Context context,
			ArrayList packages) {
		super(context, R.layout.frg_software_package_item);
		this.fragment = fragment;
		this.packages = packages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private Packageinfo getPackageInfo(final int position) {
		return (Packageinfo) packages.get(position);
	}

	@Override
	public final int getCount() {
		return packages.size();
	}

	@Override
	public final Object getItem(final int position) {
		return getPackageInfo(position);
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final DetailViews holder;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			holder = new DetailViews();
			convertView = inflater.inflate(
					R.layout.frg_software_package_item, parent, false);
			holder.authorView = (TextView) convertView
					.findViewById(R.id.package_title);
			holder.updateView = (TextView) convertView
					.findViewById(R.id.package_size);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.package_version);

			holder.screenshotView = (ImageView) convertView
					.findViewById(R.id.package_logo);
			convertView.findViewById(R.id.package_choice);
			// The holder is stored as the tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			// 取出holder
			holder = (DetailViews) convertView.getTag();
		}

		holder.screenshotView.setTag(Integer.valueOf(position));

		final Packageinfo info = getPackageInfo(position);
		// The holder field names don't match what they show: authorView gets the name and nameView
		// the version.
		holder.authorView.setText(info.appName);
		// Shows the byte count formatted, e.g. 1536 becomes "1.5 KB".
		holder.updateView.setText(fragment.formatSize(((Packageinfo) packages
				.get(position)).packageSize));
		holder.nameView.setText("版本:" + info.version);
		holder.screenshotView.setImageDrawable(info.icon);
		return convertView;
	}
}
