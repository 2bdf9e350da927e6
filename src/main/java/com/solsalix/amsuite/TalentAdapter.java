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

/**
 * installed is read once when the adapter is built. Later installs show only after a new adapter
 * replaces this one.
 */
final class TalentAdapter extends BaseAdapter
{
  private ArrayList data = new ArrayList();
  final TalentFragment fragment;
  public View firstItemView = null;
  private boolean hasInstalled = false;
  private Set installed;

  TalentAdapter(TalentFragment paramTalentFragment)
  {
    this.fragment = paramTalentFragment;
    this.installed = b.a(paramTalentFragment.getActivity());
  }

  public final void setData(ArrayList paramArrayList)
  {
    this.data = paramArrayList;
  }

  @Override
  public final int getCount()
  {
    return this.data.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.data.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    TalentViewHolder localTalentViewHolder;
    if (paramView == null)
    {
      paramView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.suite_talent_itemcontent, null);
      localTalentViewHolder = new TalentViewHolder(this.fragment);
      localTalentViewHolder.title = ((TextView)paramView.findViewById(R.id.tv_talentitem));
      localTalentViewHolder.icon = ((ImageView)paramView.findViewById(R.id.iv_talent_icon_label));
      paramView.setTag(localTalentViewHolder);
    }
    else
    {
      localTalentViewHolder = (TalentViewHolder)paramView.getTag();
    }
    localTalentViewHolder.title.setText(((AppListBean)this.data.get(paramInt)).getTabName());
    // Every cell shares the fragment's itemLayoutParams, which must be built before the grid
    // binds.
    paramView.setLayoutParams(this.fragment.itemLayoutParams);
    List localList = ((AppListBean)this.data.get(paramInt)).getListPkgName();
    // hasInstalled is a field, so it is reset for each row before the scan.
    this.hasInstalled = false;
    // the tab gets its own colour once any of its packages is installed
    for (String str2 : (List<String>)localList)
    {
      if (this.installed.contains(str2))
      {
        this.hasInstalled = true;
        break;
      }
    }
    if (this.hasInstalled)
    {
      String str1 = ((AppListBean)this.data.get(paramInt)).getTabBgColor();
      // The colour is hex without the '#': "FF8800" becomes "#FF8800". Color.parseColor throws on
      // a malformed value.
      if (!TextUtils.isEmpty(str1))
        paramView.setBackgroundColor(Color.parseColor("#" + str1));
      else
        paramView.setBackgroundColor(this.fragment.getResources().getColor(R.color.suite_grey));
    }
    else
    {
      paramView.setBackgroundColor(this.fragment.getResources().getColor(R.color.suite_grey));
    }
    String str3 = ((AppListBean)this.data.get(paramInt)).getTabImgUrl();
    // downloadManager must be non-null, which only the three-argument fragment constructor
    // provides.
    this.fragment.downloadManager.displayImage(localTalentViewHolder.icon, str3);
    // Keyed tags are separate from setTag(Object), so the holder stays in place.
    paramView.setTag(R.id.suite_tag_flag, this.data.get(paramInt));
    paramView.setTag(R.id.suite_tag_appname, Integer.valueOf(paramInt));
    paramView.setOnTouchListener(new TalentTabTouchListener(this));
    // Tracks the view currently bound at position 0, and clears it once that view is recycled
    // for another row.
    if (paramInt == 0)
      this.firstItemView = paramView;
    else if (this.firstItemView == paramView)
      this.firstItemView = null;
    return paramView;
  }
}
