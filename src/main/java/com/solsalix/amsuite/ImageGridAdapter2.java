/*
 * Shows image thumbnails in Mgr_Res_ImgInnerActivity's grid. The count comes from the list given
 * to setItems and the paths from the activity's currentImages. Each newly inflated row's holder is
 * added to the activity's items list, which the delete dialog walks to find checked boxes.
 */
package com.solsalix.amsuite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solsalix.icp.R;

import java.util.List;

final class ImageGridAdapter2 extends BaseAdapter {
  private Mgr_Res_ImgInnerActivity activity;

  private LayoutInflater inflater;

  /**
   * Null until setItems is called, so setItems must run before the grid asks for its count.
   */
  private List items;

  public ImageGridAdapter2(Mgr_Res_ImgInnerActivity mgr_res_imginner, Context context)
  {
    super();
    activity = mgr_res_imginner;
    inflater = LayoutInflater.from(context);
  }

  public final int getCount()
  {
    return items.size();
  }

  public final Object getItem(int pos)
  {
    return items.get(pos);
  }

  public final long getItemId(int pos)
  {
    return pos;
  }

  public final View getView(int pos, View convertView, ViewGroup parent)
  {
    ImageViewHolder2 viewHolder=null;
    if (convertView == null)
    {
      convertView = inflater.inflate(R.layout.suite_mgr_res_img_inner_item, null);
      viewHolder = new ImageViewHolder2();
      viewHolder.image=(ImageView) convertView.findViewById(R.id.iv_img_inner);
      viewHolder.checkBox=(CheckBox) convertView.findViewById(R.id.cb_img_inner);
      viewHolder.surface=convertView.findViewById(R.id.view_img_inner_surface);
      convertView.setTag(viewHolder);
      // Only new rows are registered, so activity.items holds one holder per inflated view, not
      // one per image.
      activity.items.add(viewHolder);
    }
    else {
      viewHolder=(ImageViewHolder2) convertView.getTag();
    }
    // Refreshed on every bind so the checkbox names the position it now shows, e.g. a row recycled
    // from 3 to 17 then carries 17.
    viewHolder.checkBox.setTag(Integer.valueOf(pos));
    String path=(String) activity.currentImages.get(pos);
    activity.imageLoader.display(viewHolder.image, path);
    return convertView;
  }

  public final void setItems(List list)
  {
    items = list;
  }

}
