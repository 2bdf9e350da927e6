/*
 * Binds the download list as four bands, where d is the downloading count: a downloading header at
 * position 0, downloading rows at 1 to d, a finished header at d + 1, and finished rows after it.
 * Row content comes from the lists handed in by DownloadFragment.refreshList and from per-row
 * status and progress read from the fragment's DownloadDao. While binding, it registers each
 * holder in holderByPackage and, for finished rows, the package-to-appId pair in pkgToAppId. The
 * download callbacks and PackageChangeReceiver5 use these maps to update rows without a rebind.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class DownloadListAdapter extends BaseAdapter {

	private DownloadFragment owner;
	/**
	 * Each finished item's package name is checked against this set to label its button 打开 or 安装;
	 * refreshList replaces the set on every refresh.
	 */
	Set installedPackages;

	private List finishedItems;

	private List downloadingItems;

	public DownloadListAdapter(DownloadFragment owner, Context context) {
		this.owner = owner;
		this.installedPackages = android.support.v4.app.b.a(context);
		// The lists start empty so getCount works before the first refresh; refreshList then swaps
		// in the fragment's own lists by reference.
		this.finishedItems = new ArrayList();
		this.downloadingItems = new ArrayList();
	}

	/**
	 * Turns a row into a section header: every content view is hidden and only sizeView shows the
	 * given text.
	 */
	private static void showStatusText(DetailViews holder, String text1) {
		holder.logoView.setVisibility(View.GONE);
		holder.nameText.setVisibility(View.GONE);
		holder.descText.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.iconView.setVisibility(View.GONE);
		holder.dateView.setVisibility(View.GONE);
		holder.sizeView.setText(text1);
		holder.sizeView.setVisibility(View.VISIBLE);
	}

	/**
	 * Keeps the reference, so later changes to the fragment's list appear at the next
	 * notifyDataSetChanged.
	 */
	public void setFinishedItems(List finishedItems) {
		this.finishedItems = finishedItems;
	}

	public void setDownloadingItems(List downloadingItems) {
		this.downloadingItems = downloadingItems;
	}

	/**
	 * The two extra rows are the headers, counted even when a section is empty. Example: 2
	 * downloading and 3 finished items give 7 rows.
	 */
	public int getCount() {
		return this.finishedItems.size() + this.downloadingItems.size() + 2;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
                final DetailViews holder;
		// On a row's first use, the item layout is inflated with owner.context, the frame layout
		// and the percent and size views are hidden, and the child views are cached in a
		// DetailViews tag. The percent view becomes descText, sized to half the display width.
		if (convertView == null) {
			holder = new DetailViews();
			convertView = LayoutInflater.from(owner.context).inflate(
					R.layout.suite_download_item, null);
			final View layout = convertView
					.findViewById(R.id.framelayout);
			layout.setVisibility(View.GONE);
			holder.logoView = (ImageView) convertView
					.findViewById(R.id.appicon);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.appname);
			convertView.findViewById(R.id.apppercent).setVisibility(
					View.GONE);
			convertView.findViewById(R.id.appsize).setVisibility(
					View.GONE);
			TextView percentView = (TextView) convertView.findViewById(R.id.apppercent);
			int displayWidth = owner.getActivity().getWindowManager().getDefaultDisplay().getWidth();
			percentView.setWidth( displayWidth/2 );
			holder.descText = percentView;
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.pgb_appDownload);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.iv_appDownload);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_appDownloading);
			holder.sizeView = (TextView) convertView
					.findViewById(R.id.tv_download_doing);
			convertView.findViewById(R.id.v_itemLine);
			holder.contentView = convertView
					.findViewById(R.id.v_itemLineBelowDoingTitle);
			holder.commentView = (TextView) convertView
					.findViewById(R.id.after);
			convertView.setTag(holder);
		} else {
			holder = (DetailViews) convertView.getTag();
		}
		// The views are reset on every bind, since a recycled row keeps the visibility and colors
		// it had last. dateView, the row button, always sends clicks to the fragment's onClick.
		holder.commentView.setVisibility(View.GONE);
		holder.contentView.setVisibility(View.VISIBLE);
		holder.dateView.setVisibility(View.GONE);
		holder.descText.setVisibility(View.GONE);
		holder.dateView.setVisibility(View.GONE);
		holder.descText.setTextColor(owner.getResources().getColor(R.color.suite_text_grey));
		holder.dateView.setOnClickListener(owner);
		// The downloading header shows the count, such as 正在下载(2); with no downloads the whole
		// row, including the line under the title, is hidden.
		if (position == 0) {
                    if (downloadingItems.size() > 0) {
                        showStatusText(holder,"正在下载(" + downloadingItems.size()
                        + ")");
                    } else {
                        holder.logoView.setVisibility(View.GONE);
                        holder.nameText.setVisibility(View.GONE);
                        holder.descText.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                        holder.sizeView.setVisibility(View.GONE);
                        holder.dateView.setVisibility(View.GONE);
                        holder.contentView.setVisibility(View.GONE);
                        holder.commentView.setVisibility(View.GONE);
                    }
                } else if ((position > 0)
                        && (position <= downloadingItems.size())) {
                    // Downloading rows map position p to downloadingItems index p - 1.
                    final AppListBean item = (AppListBean) downloadingItems.get(position - 1);
                    String icon;
                    icon = item.getAppIconValue();
                    
                    holder.nameText.setText(item.getAppNameAlt());
                    holder.dateView.setVisibility(View.GONE);
                    holder.sizeView.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    // The appId tags let onProgress check that a row still belongs to its app and
                    // let onClick read which app a button acts on. The name tag feeds cancelTask,
                    // and the flag tag selects cancel styling in onTouch.
                    holder.logoView.setTag(item.getAppIdAlt());
                    holder.progressBar.setTag(item.getAppIdAlt());
                    holder.dateView.setTag(item.getAppIdAlt());
                    holder.dateView.setTag(R.id.suite_tag_appname, item.getAppNameAlt());
                    holder.descText.setTag(item.getAppIdAlt());
                    holder.dateView.setTag(R.id.suite_tag_flag, "unfinished");
                    holder.logoView.setVisibility(View.VISIBLE);
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.nameText.setVisibility(View.VISIBLE);
                    holder.iconView.setVisibility(View.GONE);
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateView.setTextColor((owner.getResources().getColor(R.color.suite_red)));
                    holder.dateView.setBackgroundResource(R.drawable.suite_download_cancel);
                    // The image loader is reconfigured on every bind: a 100-by-100 maximum, memory
                    // and disk cache on, and the default app image while loading and on failure.
                    owner.imageLoader.configDefaultImageLoadAnimation((Animation) null);
                    owner.imageLoader.configDefaultBitmapMaxSize(100, 100);
                    owner.imageLoader.configMemoryCacheEnabled(true);
                    owner.imageLoader.configDiskCacheEnabled(true);
                    owner.imageLoader.configDefaultLoadingImage(owner.getResources().getDrawable(R.drawable.suite_bg_app_default));
                    owner.imageLoader.configDefaultLoadFailedImage(owner.getResources().getDrawable(R.drawable.suite_bg_app_default));
                    owner.imageLoader.display(holder.logoView, icon);
                    // Registered under its appId so progress and failure callbacks can find this
                    // row.
                    owner.holderByPackage.put(item.getAppIdAlt(), holder);//添加到下载view
                    //添加刷新进度条txt
                    int downloadStatus = owner.downloadManager.getDownloadStatus(item.getAppIdAlt());
                    int downloadProcess = owner.downloadManager.getDownloadProgress(item.getAppIdAlt());
                    if (downloadStatus == 4) {
                        holder.descText.setText(R.string.suite_download_doing_error);
                        holder.dateView.setText("重试");
                        holder.progressBar.setProgress(downloadProcess);
                    } else if (downloadStatus == 7) {
                        holder.descText.setText("等待…");
                        holder.dateView.setText("取消");
                        holder.progressBar.setProgress(downloadProcess);
                    } else {
                        holder.descText.setText("下载中:"+downloadProcess+"%");
                        holder.dateView.setText("取消");
                        holder.progressBar.setProgress(downloadProcess);
                    }
                } else if (position == downloadingItems.size() + 1) {
                    if (finishedItems.size() > 0) {
                        showStatusText(holder,"已完成(" + finishedItems.size() + ")");
                    } else {
                        holder.logoView.setVisibility(View.GONE);
                        holder.nameText.setVisibility(View.GONE);
                        holder.descText.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                        holder.dateView.setVisibility(View.GONE);
                        holder.sizeView.setVisibility(View.GONE);
                    }
                } else if (position > downloadingItems.size() + 1) {
                    // Finished rows map position p to finishedItems index p - d - 2. Example: with
                    // d = 2, position 4 is finished item 0.
                    if (finishedItems.size() > 0) {
                        final AppListBean item = (AppListBean) finishedItems.get(position
                                - downloadingItems.size() - 2);
                        holder.descText.setText("版本："
                                + item.getAppVersion());
                        holder.progressBar.setProgress(100);
                        holder.nameText.setText(item.getAppNameAlt());
                        final String packages = item.getPackageName();
                        // The button reads 打开 when the package is in installedPackages and 安装
                        // otherwise; PackageChangeReceiver5 changes this text on install or
                        // removal.
                        if (installedPackages.contains(packages)) {
                            holder.dateView.setText(R.string.suite_open);
                        } else {
                            holder.dateView.setText("安装");
                        }
                        holder.dateView.setOnTouchListener(owner);

                        holder.sizeView.setVisibility(View.GONE);
                        holder.iconView.setVisibility(View.GONE);
                        holder.dateView.setTextColor(owner.getResources().getColor(
                                R.color.suite_green_bg));
                        holder.dateView.setBackgroundResource(R.drawable.suite_download_install);

                        holder.progressBar.setVisibility(View.GONE);
                        holder.dateView.setVisibility(View.VISIBLE);
                        holder.nameText.setVisibility(View.VISIBLE);
                        holder.descText.setVisibility(View.VISIBLE);
                        holder.logoView.setVisibility(View.VISIBLE);
                        holder.logoView.setTag(item.getAppIdAlt());
                        holder.iconView.setTag(item.getAppIdAlt());
                        holder.progressBar.setTag(item.getAppIdAlt());
                        holder.dateView.setTag(item.getAppIdAlt());
                        holder.descText.setTag(item.getAppIdAlt());
                        holder.dateView.setTag(R.id.suite_tag_flag, "finished");

                        owner.imageLoader.configDefaultImageLoadAnimation((Animation) null);
                        owner.imageLoader.configDefaultBitmapMaxSize(100, 100);
                        owner.imageLoader.configMemoryCacheEnabled(true);
                        owner.imageLoader.configDiskCacheEnabled(true);
                        owner.imageLoader
                                .configDefaultLoadingImage(owner.getResources()
                                        .getDrawable(R.drawable.suite_bg_app_default));
                        owner.imageLoader
                                .configDefaultLoadFailedImage(owner.getResources()
                                        .getDrawable(R.drawable.suite_bg_app_default));
                        owner.imageLoader.display(holder.logoView,
                                item.getAppIconValue());
                        // Records the package-to-appId pair so an install or removal broadcast can
                        // find this row.
                        owner.pkgToAppId.put(item.getPackageName(), item.getAppIdAlt());
                        owner.holderByPackage.put(item.getAppIdAlt(), holder);
                    }
                }
		return convertView;
	}
}
