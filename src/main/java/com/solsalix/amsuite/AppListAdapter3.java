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

/**
 * Binds AppListBean rows from the list passed in. It keeps that same list object, so changes to it
 * show after notifyDataSetChanged.
 */
final class AppListAdapter3 extends BaseAdapter {
	final AppGameFragment3 owner;
	private Context context;
	private ArrayList beans;
	private Set installedPackages;

	public AppListAdapter3(AppGameFragment3 paramAppGameFragment3,
			Context paramContext, ArrayList paramArrayList) {
		this.owner = paramAppGameFragment3;
		this.context = paramContext;
		this.beans = paramArrayList;
		// Taken once when the adapter is built. getView checks this set for every row.
		this.installedPackages = b.a(this.context);
	}

	private AppListBean getBean(int paramInt) {
		return (AppListBean) this.beans.get(paramInt);
	}

	@Override
	public final int getCount() {
		return this.beans.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return getBean(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		// The position doubles as the id, so ids change whenever items are inserted or removed.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		DetailViews localAppListAdapter3ViewHolder;
		// Views are looked up once per inflated row and reused through the view tag.
		if (paramView == null) {
			localAppListAdapter3ViewHolder = new DetailViews();
			paramView = LayoutInflater.from(this.context).inflate(
					R.layout.suite_fragment_appgame_item, null);
			localAppListAdapter3ViewHolder.logoView = (ImageView) paramView
					.findViewById(R.id.appicon);
			localAppListAdapter3ViewHolder.nameText = (TextView) paramView
					.findViewById(R.id.appname);
			localAppListAdapter3ViewHolder.descText = (TextView) paramView
					.findViewById(R.id.apppercent);
			localAppListAdapter3ViewHolder.sizeText = (TextView) paramView
					.findViewById(R.id.appsize);
			localAppListAdapter3ViewHolder.iconView = ((ImageView) paramView
					.findViewById(R.id.iv_appDownload));
			localAppListAdapter3ViewHolder.versionView = ((TextView) paramView
					.findViewById(R.id.tv_appDownShow));
			localAppListAdapter3ViewHolder.categoryView = ((TextView) paramView
					.findViewById(R.id.apptips));
			paramView.setTag(localAppListAdapter3ViewHolder);
		} else {
			localAppListAdapter3ViewHolder = (DetailViews) paramView
					.getTag();
		}
		AppListBean localAppListBean = getBean(paramInt);
		String str1 = localAppListBean.getAppIconValue();
		final String str2 = localAppListBean.getAppIdAlt();
		this.owner.imageLoader.displayImage(localAppListAdapter3ViewHolder.logoView, str1);

		// Both labels start hidden so a reused row carries no state from its previous app.
		localAppListAdapter3ViewHolder.categoryView.setVisibility(View.GONE);
		localAppListAdapter3ViewHolder.versionView.setVisibility(View.GONE);
		// Only when b.b(...) returns true for this id is the stored download state used. Otherwise
		// the row always offers the download icon.
		if (b.b(this.owner.c().getApplicationContext(), str2)) {
			// 按下载状态显示：3 已完成，7 等待，4/8 可下载，其余显示进度
			switch (this.owner.installChecker.getDownloadStatus(str2)) {
			// For status 3, the label reads open when the package is in the set from b.a, and
			// install otherwise.
			case 3:
				localAppListAdapter3ViewHolder.categoryView
						.setVisibility(View.VISIBLE);
				if (b.a(this.owner.c()).contains(
						localAppListBean.getPackageName()))
					localAppListAdapter3ViewHolder.categoryView
							.setText(R.string.suite_open);
				else
					localAppListAdapter3ViewHolder.categoryView
							.setText(R.string.suite_install);
				break;
			case 7:
				localAppListAdapter3ViewHolder.versionView
						.setText("等待");
				localAppListAdapter3ViewHolder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadingIcon, null, null);
				localAppListAdapter3ViewHolder.versionView
						.setVisibility(View.VISIBLE);
				break;
			case 4:
				localAppListAdapter3ViewHolder.versionView.setText("");
				localAppListAdapter3ViewHolder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadIcon, null, null);
				localAppListAdapter3ViewHolder.versionView
						.setVisibility(View.VISIBLE);
				break;
			case 8:
				localAppListAdapter3ViewHolder.versionView.setText("");
				localAppListAdapter3ViewHolder.versionView
						.setCompoundDrawablesWithIntrinsicBounds(null,
								this.owner.downloadIcon, null, null);
				localAppListAdapter3ViewHolder.versionView
						.setVisibility(View.VISIBLE);
				break;
			// Any other status shows the stored progress, e.g. "37%", with the downloading icon.
			default:
				localAppListAdapter3ViewHolder.versionView.setText(this.owner.installChecker.getDownloadProgress(str2) + "%");
				localAppListAdapter3ViewHolder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, this.owner.downloadingIcon, null, null);
				localAppListAdapter3ViewHolder.versionView.setVisibility(View.VISIBLE);
			}
		} else {
			localAppListAdapter3ViewHolder.versionView
					.setCompoundDrawablesWithIntrinsicBounds(null,
							this.owner.downloadIcon, null, null);
			localAppListAdapter3ViewHolder.versionView.setText("");
			localAppListAdapter3ViewHolder.versionView
					.setVisibility(View.VISIBLE);
		}
		localAppListAdapter3ViewHolder.sizeText.setText(localAppListBean.getAppSizeAlt());
		localAppListAdapter3ViewHolder.nameText.setText(localAppListBean.getAppNameAlt());
		localAppListAdapter3ViewHolder.descText.setText(localAppListBean.getAppUserPercent());
		localAppListAdapter3ViewHolder.logoView.setVisibility(View.VISIBLE);
		localAppListAdapter3ViewHolder.sizeText.setVisibility(View.VISIBLE);
		localAppListAdapter3ViewHolder.iconView.setVisibility(View.GONE);
		// The id tags let click handlers check that a reused holder still shows this app.
		localAppListAdapter3ViewHolder.iconView.setTag(str2);
		localAppListAdapter3ViewHolder.versionView.setTag(str2);
		localAppListAdapter3ViewHolder.descText.setTag(str2);
		localAppListAdapter3ViewHolder.versionView
				.setOnClickListener(new DownloadClickListener(this,
						localAppListAdapter3ViewHolder, localAppListBean,
						str2));
		final String str3 = localAppListBean.getPackageName();
		// Runs after the status switch, so an installed package always shows the open label and
		// hides the download control, whatever its download state.
		if (this.installedPackages.contains(str3)) {
			localAppListAdapter3ViewHolder.iconView.setVisibility(View.GONE);
			localAppListAdapter3ViewHolder.versionView.setVisibility(View.GONE);
			localAppListAdapter3ViewHolder.categoryView.setVisibility(View.VISIBLE);
			localAppListAdapter3ViewHolder.categoryView.setText(R.string.suite_open);
			localAppListAdapter3ViewHolder.categoryView.setVisibility(View.VISIBLE);
		}

		localAppListAdapter3ViewHolder.categoryView.setOnTouchListener(this.owner);
		localAppListAdapter3ViewHolder.categoryView.setOnClickListener(new OpenInstallClickListener(this, str3, str2));
		// The holder last bound for an id is kept, and its entry for an earlier id is dropped.
		// packageToKey is filled in the same step so both maps gain entries together.
		if (this.owner.holdersByKey.get(localAppListBean.getAppIdAlt()) != localAppListAdapter3ViewHolder) {
			this.owner.holdersByKey.values().remove(localAppListAdapter3ViewHolder);
			this.owner.holdersByKey.put(localAppListBean.getAppIdAlt(), localAppListAdapter3ViewHolder);
			this.owner.packageToKey.put(localAppListBean.getPackageName(), localAppListBean.getAppIdAlt());
		}
		return paramView;
	}
}
