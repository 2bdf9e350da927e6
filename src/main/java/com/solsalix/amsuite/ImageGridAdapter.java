/*
 * Binds group names to grid cells, each showing the first image of its group as a cover.
 * ResourceLoadHandler supplies the names through setItems and attaches the adapter, and the
 * fragment's imageGroups maps each name to its image paths. Each bound image view gets its
 * position as a tag and an ImageClickListener, which reads that tag.
 */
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

final class ImageGridAdapter extends BaseAdapter
{
  private ImageFragment fragment;
  private LayoutInflater inflater;
  /**
   * Group names, also used as imageGroups keys; null until setItems, so getCount fails if the grid
   * is attached first.
   */
  private List items;

  public ImageGridAdapter(ImageFragment fragment, Context context)
  {
    this.fragment = fragment;
    this.inflater = LayoutInflater.from(context);
  }

  public final void setItems(List items)
  {
    this.items = items;
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    ImageViewHolder holder;
    // A recycled cell keeps its ViewHolder in the view tag, so findViewById runs only when a cell
    // is first inflated.
    if (convertView == null)
    {
      convertView = this.inflater.inflate(R.layout.suite_mgr_res_img_item, null);
      holder = new ImageViewHolder(this.fragment);
      holder.image = ((ImageView)convertView.findViewById(R.id.iv_imgTitle));
      holder.title = ((TextView)convertView.findViewById(R.id.tv_imgTitle));
      convertView.findViewById(R.id.tv_imgNum);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ImageViewHolder)convertView.getTag();
    }
    holder.title.setText((CharSequence)this.items.get(position));
    // A name missing from imageGroups skips the cover load; a present name must map to a non-empty
    // list, because get(0) is read.
    if (this.fragment.imageGroups.containsKey(this.items.get(position)))
    {
      // show the first image of the group as its cover
      this.fragment.bitmapLoader.display(holder.image, (String)((List)this.fragment.imageGroups.get(this.items.get(position))).get(0));
      holder.image.setTag(Integer.valueOf(position));
      holder.image.setOnClickListener(new ImageClickListener(this.fragment));
    }
    // The tag is reset on every bind, so a recycled cell reports its new position rather than the
    // one it was inflated for.
    holder.image.setTag(Integer.valueOf(position));
    holder.image.setOnClickListener(new ImageClickListener(this.fragment));
    return convertView;
  }
}
