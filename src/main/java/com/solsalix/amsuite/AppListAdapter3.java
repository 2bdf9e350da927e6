/*
 * Binds each game row from the shared list of AppListBean items and picks the action shown from
 * the stored download status and the installedPackages set. getView reuses row views through a
 * DetailViews holder kept in the view tag and tags the action views with the app id. It then
 * attaches DownloadClickListener and OpenInstallClickListener. Finally it records the holder in
 * the owner's holdersByKey and packageToKey, so download and package callbacks can repaint a row
 * without a full rebind. installedPackages is filled once from b.a in the constructor, while
 * status 3 calls b.a again on each bind.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.support.v4.app.b;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.Set;

final class AppListAdapter3 extends BaseAdapter {
	final AppGameFragment3 owner;
	private Context context;
	/**
	 * The same list object as the owner's appList, so items added there appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList beans;
	private Set installedPackages;

	public AppListAdapter3(AppGameFragment3 owner,
			Context context, ArrayList beans) {
		this.owner = owner;
		this.context = context;
		this.beans = beans;
		this.installedPackages = b.a(this.context);
	}

	private AppListBean getBean(int position) {
		return (AppListBean) this.beans.get(position);
	}

	@Override
	public final int getCount() {
		return this.beans.size();
	}

	@Override
	public final Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted before a row.
		return position;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		DetailViews holder;
		// Inflates and looks up the child views only for a new row. A recycled row gets its holder
		// back from the tag set here.
		if (convertView == null) {
			holder = new DetailViews();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.suite_fragment_appgame_item, null);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.appicon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.appname);
			holder.descText = (TextView) convertView
					.findViewById(R.id.apppercent);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.appsize);
			holder.iconView = ((ImageView) convertView
					.findViewById(R.id.iv_appDownload));
			holder.versionView = ((TextView) convertView
					.findViewById(R.id.tv_appDownShow));
			holder.categoryView = ((TextView) convertView
					.findViewById(R.id.apptips));
			convertView.setTag(holder);
		} else {
			holder = (DetailViews) convertView
					.getTag();
		}
		AppListBean bean = getBean(position);
		String str1 = bean.getAppIconValue();
		// The app id, used as the key for download status, the view tags and holdersByKey.
		final String str2 = bean.getAppIdAlt();
		this.owner.imageLoader.display(holder.logoView, str1);

		// Both action views start hidden on every bind, so a recycled row keeps nothing from its
		// previous item; the branches below show the one that applies.
		holder.categoryView.setVisibility(View.GONE);
		holder.versionView.setVisibility(View.GONE);
		// When b.b is true for the id, the stored download status chooses the display. Otherwise
		// the row offers a fresh download with the plain icon and no text.
		if (b.b(this.owner.c().getApplicationContext(), str2)) {
			// 按下载状态显示：3 已完成，7 等待，4/8 可下载，其余显示进度
			switch (this.owner.installChecker.getDownloadStatus(str2)) {
			// Shows the category label instead of the progress view. It reads suite_open when the
			// bean's package is in the set from a fresh b.a call, and suite_install otherwise.
			case 3:
				holder.categoryView
						.setVisibility(View.VISIBLE);
				if (b.a(this.owner.c()).contains(
						bean.getPackageName()))
					holder.categoryView
							.setText(R.string.suite_open);
				else
					holder.categoryView
							.setText(R.string.suite_install);
				break;
			case 7:
				holder.versionView
						.setText("等待");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadingIcon, null, null);
				holder.versionView
						.setVisibility(View.VISIBLE);
				break;
			case 4:
				holder.versionView.setText("");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadIcon, null, null);
				holder.versionView
						.setVisibility(View.VISIBLE);
				break;
			case 8:
				holder.versionView.setText("");
				holder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadIcon, null, null);
				holder.versionView
						.setVisibility(View.VISIBLE);
				break;
			// Any other status shows the stored progress with the downloading icon; for example,
			// progress 37 shows "37%".
			default:
				holder.versionView.setText(this.owner.installChecker.getDownloadProgress(str2) + "%");
				holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, this.owner.downloadingIcon, null, null);
				holder.versionView.setVisibility(View.VISIBLE);
			}
		} else {
			holder.versionView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							this.owner.downloadIcon, null, null);
			holder.versionView.setText("");
			holder.versionView
					.setVisibility(View.VISIBLE);
		}
		holder.sizeText.setText(bean.getAppSizeAlt());
		holder.nameText.setText(bean.getAppNameAlt());
		holder.descText.setText(bean.getAppUserPercent());
		holder.logoView.setVisibility(View.VISIBLE);
		holder.sizeText.setVisibility(View.VISIBLE);
		holder.iconView.setVisibility(View.GONE);
		// All three tags carry the app id. DownloadClickListener compares versionView's tag with
		// its bean's id to detect a row that was rebound to another item before the click.
		holder.iconView.setTag(str2);
		holder.versionView.setTag(str2);
		holder.descText.setTag(str2);
		// A new listener on each bind captures this holder and bean, replacing the listener left
		// from the row's previous item.
		holder.versionView
				.setOnClickListener(new DownloadClickListener(this,
						holder, bean,
						str2));
		final String str3 = bean.getPackageName();
		// A package found in installedPackages overrides every branch above: both download views
		// are hidden and the label shows suite_open.
		if (this.installedPackages.contains(str3)) {
			holder.iconView.setVisibility(View.GONE);
			holder.versionView.setVisibility(View.GONE);
			holder.categoryView.setVisibility(View.VISIBLE);
			holder.categoryView.setText(R.string.suite_open);
			holder.categoryView.setVisibility(View.VISIBLE);
		}

		// The fragment provides touch feedback, and OpenInstallClickListener acts on the label's
		// current text, so the text set above decides what a click does.
		holder.categoryView.setOnTouchListener(this.owner);
		holder.categoryView.setOnClickListener(new OpenInstallClickListener(this, str3, str2));
		// The holder last bound for an id is kept, and its entry for an earlier id is dropped.
		// packageToKey is filled in the same step so both maps gain entries together.
		if (this.owner.holdersByKey.get(bean.getAppIdAlt()) != holder) {
			// For example, a holder bound to id A and then recycled for id B loses A's entry, so
			// callbacks for A no longer write into B's row.
			this.owner.holdersByKey.values().remove(holder);
			this.owner.holdersByKey.put(bean.getAppIdAlt(), holder);
			this.owner.packageToKey.put(bean.getPackageName(), bean.getAppIdAlt());
		}
		return convertView;
	}
}
