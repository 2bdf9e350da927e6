/*
 * Binds talent tabs (AppListBean) to grid cells, setting title, icon, row height and background
 * colour. A cell takes the tab's own colour only when one of the tab's packages is in the
 * installed set read at construction; otherwise it stays grey. Each cell is tagged with its bean
 * and position and gets a TalentTabTouchListener. The view bound at position 0 is exposed through
 * firstItemView.
 */
package com.solsalix.amsuite;

import android.graphics.Color;
import android.support.v4.app.b;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

final class TalentAdapter extends BaseAdapter
{
  /**
   * Replaced wholesale by setData, which stores the given list itself; TalentFragment passes its
   * talents list.
   */
  private ArrayList data = new ArrayList();
  final TalentFragment fragment;
  public View firstItemView = null;
  private boolean hasInstalled = false;
  /**
   * Read once in the constructor and never refreshed, so newly installed packages show only after
   * a new adapter is made, as PackageChangeReceiver6 does.
   */
  private Set installed;

  TalentAdapter(TalentFragment fragment)
  {
    this.fragment = fragment;
    this.installed = b.a(fragment.getActivity());
  }

  public final void setData(ArrayList data)
  {
    this.data = data;
  }

  @Override
  public final int getCount()
  {
    return this.data.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.data.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    TalentViewHolder holder;
    if (convertView == null)
    {
      convertView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.suite_talent_itemcontent, null);
      holder = new TalentViewHolder(this.fragment);
      holder.title = ((TextView)convertView.findViewById(R.id.tv_talentitem));
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_talent_icon_label));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TalentViewHolder)convertView.getTag();
    }
    holder.title.setText(((AppListBean)this.data.get(position)).getTabName());
    // Every cell gets the fragment's shared height of a third of the screen width.
    convertView.setLayoutParams(this.fragment.itemLayoutParams);
    List pkgNames = ((AppListBean)this.data.get(position)).getListPkgName();
    // Reset on each call, so the field carries only the current row's result.
    this.hasInstalled = false;
    // the tab gets its own colour once any of its packages is installed
    for (String str2 : (List<String>)pkgNames)
    {
      if (this.installed.contains(str2))
      {
        this.hasInstalled = true;
        break;
      }
    }
    if (this.hasInstalled)
    {
      String str1 = ((AppListBean)this.data.get(position)).getTabBgColor();
      // The stored colour has no leading '#', so "FF8800" becomes "#FF8800"; an empty value falls
      // back to grey.
      if (!TextUtils.isEmpty(str1))
        convertView.setBackgroundColor(Color.parseColor("#" + str1));
      else
        convertView.setBackgroundColor(this.fragment.getResources().getColor(R.color.suite_grey));
    }
    else
    {
      convertView.setBackgroundColor(this.fragment.getResources().getColor(R.color.suite_grey));
    }
    String str3 = ((AppListBean)this.data.get(position)).getTabImgUrl();
    // imageLoader must be non-null, which only the three-argument fragment constructor
    // provides.
    this.fragment.imageLoader.display(holder.icon, str3);
    // Bean and position are stored under two tag keys for code that has only the view.
    convertView.setTag(R.id.suite_tag_flag, this.data.get(position));
    convertView.setTag(R.id.suite_tag_appname, Integer.valueOf(position));
    convertView.setOnTouchListener(new TalentTabTouchListener(this));
    // Tracks the view currently bound at position 0, and clears it once that view is recycled
    // for another row.
    if (position == 0)
      this.firstItemView = convertView;
    else if (this.firstItemView == convertView)
      this.firstItemView = null;
    return convertView;
  }
}
