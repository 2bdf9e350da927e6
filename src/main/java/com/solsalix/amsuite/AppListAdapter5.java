/*
 * Binds search results into app rows, each showing download progress, a download icon or an
 * open/install label. getView reuses a DetailViews holder per row and reads the download state
 * from the activity's storageHelper. It attaches DownloadClickListener6 and
 * OpenInstallClickListener2, both holding this bean and app id, then registers the holder in the
 * activity's downloadItems and cacheMap.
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

final class AppListAdapter5 extends BaseAdapter {
  /**
   * Shared with both click listeners, which reach the activity's storage helper, drawables and
   * download manager through it.
   */
  final SuiteSearchActivity activity;
  /**
   * Raw list of AppListBean owned by the caller; getCount and getItem read it directly, so changes
   * show after notifyDataSetChanged.
   */
  private ArrayList items;
  /**
   * Computed once by b.a at construction and checked against package names in getView; this
   * adapter never recomputes it.
   */
  private Set installedPackages;

  public AppListAdapter5(SuiteSearchActivity searchActivity, Context context, ArrayList list)
  {
    super();
    activity = searchActivity;
    items = list;
    installedPackages = b.a(context);
  }

  private AppListBean getBean(int position)
  {
    return (AppListBean)items.get(position);
  }

  public final int getCount()
  {
    return items.size();
  }

  public final Object getItem(int position)
  {
    return getBean(position);
  }

  public final long getItemId(int position)
  {
    // Position doubles as the id, so ids change when the list changes.
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    DetailViews holder;
    // No recycled row is offered, so a new row is inflated and its child views are cached in a
    // holder tag; later binds skip findViewById.
    if (convertView == null)
    {
      holder = new DetailViews();
      convertView = LayoutInflater.from(activity).inflate(R.layout.suite_fragment_appgame_item, null);
      holder.logoView = ((ImageView)convertView.findViewById(R.id.appicon));
      holder.nameText = ((TextView)convertView.findViewById(R.id.appname));
      holder.descText = ((TextView)convertView.findViewById(R.id.apppercent));
      holder.sizeText = ((TextView)convertView.findViewById(R.id.appsize));
      holder.iconView = ((ImageView)convertView.findViewById(R.id.iv_appDownload));
      holder.versionView = ((TextView)convertView.findViewById(R.id.tv_appDownShow));
      holder.categoryView = ((TextView)convertView.findViewById(R.id.apptips));
      holder.authorView = ((TextView)convertView.findViewById(R.id.after));
      convertView.setTag(holder);
    }
    else
    {
      holder = (DetailViews)convertView.getTag();
    }
    AppListBean bean = getBean(position);
    String iconUrl = bean.getAppIconValue();
    String appId = bean.getAppIdAlt();
    activity.imageLoader.display(holder.logoView, iconUrl);
    // Both action views start hidden on each bind, because a recycled row may still show the
    // previous app's state.
    holder.categoryView.setVisibility(View.GONE);
    holder.versionView.setVisibility(View.GONE);
    // Taken only when b.b accepts the context and app id; otherwise the row falls through to the
    // plain download icon below.
    if (b.b(activity.getApplicationContext(), appId))
    {
      // Codes are compared as numbers: 3 shows the open/install label; 7 shows a fixed literal
      // with the downloading drawable; 4 and 8 show the download drawable with no text; every
      // other code shows the progress percentage.
      int state = activity.storageHelper.getDownloadStatus(appId);
      if (state == 3)
      {
        holder.categoryView.setVisibility(View.VISIBLE);
        // Unlike the installedPackages snapshot, this set is fetched again from b.a on every bind.
        if (b.a(activity).contains(bean.getPackageName()))
        {
          holder.categoryView.setText(R.string.suite_open);
        }
        else
        {
          holder.categoryView.setText(R.string.suite_install);
        }
      }
      else
      {
        // Codes 1 and 2 go to the else branch below, which renders progress the same way as the
        // final fallback.
        if ((state != 2) && (state != 1))
        {
          if (state == 7)
          {
            holder.versionView.setText("等待");
            holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadingDrawable, null, null);
            holder.versionView.setVisibility(View.VISIBLE);
          }
          else if (state == 4)
          {
            holder.versionView.setText("");
            holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadDrawable, null, null);
            holder.versionView.setVisibility(View.VISIBLE);
          }
          else if (state == 8)
          {
            holder.versionView.setText("");
            holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadDrawable, null, null);
            holder.versionView.setVisibility(View.VISIBLE);
          }
          else
          {
            // Fallback for any other code, e.g. state 5 with progress 42 gives "42%" above the
            // downloading drawable.
            holder.versionView.setText(activity.storageHelper.getDownloadProgress(appId) + "%");
            holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadingDrawable, null, null);
            holder.versionView.setVisibility(View.VISIBLE);
          }
        }
        else
        {
          holder.versionView.setText(activity.storageHelper.getDownloadProgress(appId) + "%");
          holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadingDrawable, null, null);
          holder.versionView.setVisibility(View.VISIBLE);
        }
      }
    }
    else
    {
      // When b.b does not match, the row shows the download drawable with empty text.
      holder.versionView.setCompoundDrawablesWithIntrinsicBounds(null, activity.downloadDrawable, null, null);
      holder.versionView.setText("");
      holder.versionView.setVisibility(View.VISIBLE);
    }
    holder.sizeText.setText(bean.getAppSizeAlt());
    holder.nameText.setText(bean.getAppNameAlt());
    holder.descText.setText(bean.getAppUserCount());
    holder.authorView.setText("人安装");
    holder.logoView.setVisibility(View.VISIBLE);
    holder.sizeText.setVisibility(View.VISIBLE);
    holder.iconView.setVisibility(View.GONE);
    // These tags let a listener check that a recycled row still shows this app;
    // DownloadClickListener6 compares the versionView tag.
    holder.iconView.setTag(appId);
    holder.versionView.setTag(appId);
    holder.descText.setTag(appId);
    // A new listener is created on each bind so it holds the current bean and id, not those of a
    // recycled row.
    holder.versionView.setOnClickListener(new DownloadClickListener6(this, holder, bean, appId));
    String packageName = bean.getPackageName();
    // Applied last, so a package in the construction-time set overrides every download state above
    // and shows the open label.
    if (installedPackages.contains(packageName))
    {
      holder.iconView.setVisibility(View.GONE);
      holder.versionView.setVisibility(View.GONE);
      holder.categoryView.setVisibility(View.VISIBLE);
      holder.categoryView.setText(R.string.suite_open);
      holder.categoryView.setVisibility(View.VISIBLE);
    }
    holder.categoryView.setOnTouchListener(activity);
    // The listener reads the label text at click time to choose between launching and installing.
    holder.categoryView.setOnClickListener(new OpenInstallClickListener2(this, packageName, appId));
    // The holder last bound for an app id is registered, and its entry for an app it showed
    // before is dropped; cacheMap (package name to app id) is written only alongside it.
    if (activity.downloadItems.get(bean.getAppIdAlt()) != holder)
    {
      activity.downloadItems.values().remove(holder);
      activity.downloadItems.put(bean.getAppIdAlt(), holder);
      activity.cacheMap.put(bean.getPackageName(), bean.getAppIdAlt());
    }
    return convertView;
  }
  
}
