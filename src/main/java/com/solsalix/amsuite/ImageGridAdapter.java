package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsalix.icp.R;

import java.util.List;

/**
 * Grid of image groups. Each item is a group key that is shown as the title and looked up in
 * fragment.imageGroups.
 */
final class ImageGridAdapter extends BaseAdapter
{
  private ImageFragment fragment;
  private LayoutInflater inflater;
  private List items;

  public ImageGridAdapter(ImageFragment paramImageFragment, Context paramContext)
  {
    this.fragment = paramImageFragment;
    this.inflater = LayoutInflater.from(paramContext);
  }

  public final void setItems(List paramList)
  {
    this.items = paramList;
  }

  @Override
  public final int getCount()
  {
    // items is null until setItems runs, so the list must be set before the grid asks for a count.
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageViewHolder localImageViewHolder;
    if (paramView == null)
    {
      paramView = this.inflater.inflate(R.layout.suite_mgr_res_img_item, null);
      localImageViewHolder = new ImageViewHolder(this.fragment);
      // The holder caches the cell's views so a recycled cell skips findViewById.
      localImageViewHolder.image = ((ImageView)paramView.findViewById(R.id.iv_imgTitle));
      localImageViewHolder.title = ((TextView)paramView.findViewById(R.id.tv_imgTitle));
      paramView.findViewById(R.id.tv_imgNum);
      paramView.setTag(localImageViewHolder);
    }
    else
    {
      localImageViewHolder = (ImageViewHolder)paramView.getTag();
    }
    // Items must be CharSequence keys, because the title shows the key itself.
    localImageViewHolder.title.setText((CharSequence)this.items.get(paramInt));
    // Only a key present in imageGroups gets a cover. The group's path list must hold at least one
    // entry, or get(0) throws.
    if (this.fragment.imageGroups.containsKey(this.items.get(paramInt)))
    {
      // show the first image of the group as its cover
      this.fragment.bitmapLoader.displayImage(localImageViewHolder.image, (String)((List)this.fragment.imageGroups.get(this.items.get(paramInt))).get(0));
      localImageViewHolder.image.setTag(Integer.valueOf(paramInt));
      localImageViewHolder.image.setOnClickListener(new ImageClickListener(this.fragment));
    }
    // The position is written on every bind because a recycled cell still carries its previous
    // row's tag, and ImageClickListener reads it.
    localImageViewHolder.image.setTag(Integer.valueOf(paramInt));
    localImageViewHolder.image.setOnClickListener(new ImageClickListener(this.fragment));
    return paramView;
  }
}
