/*
 * Binds AppListBean items to rows that show icon, name, percentage text, size and a status view
 * reflecting download and install state. Each row's child views are cached in a DetailViews tag
 * for reuse. Each bind attaches DownloadButtonListener to the status text, and AppActionListener
 * plus the owner's touch listener to the action label. It also writes the owner's downloadHolders
 * and pendingInstalls maps, which PackageChangeReceiver reads to update rows when packages change.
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

final class AppListAdapter2 extends BaseAdapter {

    /**
     * Listeners reach the owner's download DAO, drawables, popup and maps through this field, so
     * it is package-visible.
     */
    final AppGameFragment4 owner;

    private Context context;

    /**
     * Every element must be an AppListBean, because getAppBean casts without checking.
     */
    private ArrayList beans;

    /**
     * Filled once in the constructor from b.a(context) and not refreshed later, so rows bound
     * afterwards still test against this snapshot.
     */
    private Set<String> installedPackages;

    public AppListAdapter2(AppGameFragment4 owner, Context context, ArrayList beans) {
        this.owner = owner;
        this.context = context;
        this.beans = beans;
        installedPackages = b.a(this.context);
    }

    private AppListBean getAppBean(int position) {
        return (AppListBean) beans.get(position);
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return getAppBean(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        DetailViews detailViews;
        // A row is inflated only when no recycled view is offered; otherwise the DetailViews tag
        // from the earlier inflate supplies the cached children.
        if (convertView == null) {
            detailViews = new DetailViews();
            convertView = LayoutInflater.from(context).inflate(R.layout.suite_fragment_appgame_item, null);

            detailViews.logoView = (ImageView) convertView.findViewById(R.id.appicon);// logo
            detailViews.nameText = (TextView) convertView.findViewById(R.id.appname);// name
            detailViews.descText = (TextView) convertView.findViewById(R.id.apppercent);// desc
            detailViews.sizeText = (TextView) convertView.findViewById(R.id.appsize);// size
            detailViews.iconView = (ImageView) convertView.findViewById(R.id.iv_appDownload);// downloadicon
            detailViews.versionView = (TextView) convertView.findViewById(R.id.tv_appDownShow);// version->download
            detailViews.categoryView = (TextView) convertView.findViewById(R.id.apptips);// category->open

            convertView.setTag(detailViews);
        } else {
            detailViews = (DetailViews) convertView.getTag();
        }
        final AppListBean appBean = getAppBean(position);

        String iconValue = appBean.getAppIconValue();
        final String appIdAlt = appBean.getAppIdAlt();

        // load icon
        owner.imageLoader.display(detailViews.logoView, iconValue);

        // 设置字体不可见
        detailViews.categoryView.setVisibility(View.GONE);
        // Both status views start hidden because a recycled row may still show another app's
        // state; each branch below turns on only the view it needs.
        detailViews.versionView.setVisibility(View.GONE);
        // 判断单个软件的下载状态
        if (b.b(owner.getActivity().getApplicationContext(), appIdAlt)) {
            // States 1, 2 and any unlisted value show a percentage, e.g. 45 from getDownloadProgress
            // becomes "45%". State 7 shows "等待", 4 and 8 show the download drawable with no text,
            // and 3 shows the category label.
            int downState = owner.downloadDao.getDownloadStatus(appIdAlt);
            // 安装状态
            if (downState == 3) {
                // For state 3, open or install is chosen by a fresh b.a call, not by the cached
                // installedPackages set.
                detailViews.categoryView.setVisibility(View.VISIBLE);
                if (b.a(owner.getActivity()).contains(
                        appBean.getPackageName())) {
                    detailViews.categoryView.setText(R.string.suite_open);
                } else {
                    detailViews.categoryView
                            .setText(R.string.suite_install);
                }
            } else if (downState == 2 || downState == 1) {
                // 下载进度值
                detailViews.versionView.setText(owner.downloadDao.getDownloadProgress(appIdAlt) + "%");
                detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                        owner.downloadingDrawable, null, null);
                detailViews.versionView.setVisibility(View.VISIBLE);
            } else if (downState == 7) {
                detailViews.versionView.setText("等待");
                detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                        owner.downloadingDrawable, null, null);
                detailViews.versionView.setVisibility(View.VISIBLE);
            } else if (downState == 4) {
                // Text is cleared so a recycled row does not keep a stale percentage or "等待".
                detailViews.versionView.setText("");
                detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                        owner.downloadDrawable, null, null);
                detailViews.versionView.setVisibility(View.VISIBLE);
            } else if (downState == 8) {
                detailViews.versionView.setText("");
                detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                        owner.downloadDrawable, null, null);
                detailViews.versionView.setVisibility(View.VISIBLE);
            } else {
                detailViews.versionView.setText(owner.downloadDao.getDownloadProgress(appIdAlt) + "%");
                detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null,
                        owner.downloadingDrawable, null, null);
                detailViews.versionView.setVisibility(View.VISIBLE);
            }
        } else {
            // When b.b reports false for this app id, the row shows the plain download drawable
            // with no text.
            detailViews.versionView.setCompoundDrawablesWithIntrinsicBounds(null, owner.downloadDrawable, null, null);
            detailViews.versionView.setText("");
            detailViews.versionView.setVisibility(View.VISIBLE);
        }
        detailViews.sizeText.setText(appBean.getAppSizeAlt());
        detailViews.nameText.setText(appBean.getAppNameAlt());
        detailViews.descText.setText(appBean.getAppUserPercent()); // 百分比
        detailViews.logoView.setVisibility(View.VISIBLE);
        detailViews.sizeText.setVisibility(View.VISIBLE);
        // iconView ends up hidden on every path through this method; it only carries the app id as
        // a tag.
        detailViews.iconView.setVisibility(View.GONE);

        detailViews.iconView.setTag(appIdAlt);

        // 下载监听器
        detailViews.versionView.setTag(appIdAlt);
        detailViews.descText.setTag(appIdAlt);
        // A new listener is made on each bind so it captures the current bean and id; it compares
        // versionView's tag with the bean's id before repainting the row.
        detailViews.versionView.setOnClickListener(new DownloadButtonListener(this, detailViews, appBean, appIdAlt));// 下载监听
        final String pkgName = appBean.getPackageName();
        // A package in the constructor snapshot overrides the download state: the status text is
        // hidden and the label reads open, even if the branch above chose install.
        if (installedPackages.contains(pkgName)) {
            // 打开安装
            detailViews.iconView.setVisibility(View.GONE);
            detailViews.versionView.setVisibility(View.GONE);
            detailViews.categoryView.setVisibility(View.VISIBLE);
            detailViews.categoryView.setText(R.string.suite_open);
            detailViews.categoryView.setVisibility(View.VISIBLE);
        }
        detailViews.categoryView.setOnTouchListener(owner);
        detailViews.categoryView.setOnClickListener(new AppActionListener(this, pkgName, appIdAlt));
        // The row last bound for an app id is recorded, and any entry the row had for an app it
        // showed before is dropped. pendingInstalls maps package name to app id for
        // PackageChangeReceiver.
        if (owner.downloadHolders.get(appBean.getAppIdAlt()) != detailViews) {
            // Removing through values() deletes one entry mapping to this holder; since this block
            // removes before each put, a holder added here sits under at most one key.
            owner.downloadHolders.values().remove(detailViews);
            owner.downloadHolders.put(appBean.getAppIdAlt(), detailViews);
            // Keyed by package name, so two beans sharing a package keep only the app id bound
            // last.
            owner.pendingInstalls.put(appBean.getPackageName(), appBean.getAppIdAlt());
        }
        return convertView;
    }
}
