/*
 * Opens the inner image screen for a tapped grid cover. Clicks on views with id iv_imgTitle carry
 * the cell's position as an Integer tag, which ImageGridAdapter sets. That position is stored in
 * fragment.imageCount and in the shared loadingHint before the activity starts, because the Intent
 * itself carries no extras.
 */
package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

final class ImageClickListener
  implements View.OnClickListener
{
  private ImageFragment fragment;

  ImageClickListener(ImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    if (view.getId() == R.id.iv_imgTitle)
    {
      this.fragment.imageCount = ((Integer)view.getTag()).intValue();
      ImageFragment.loadingHint.setCount(((Integer)view.getTag()).intValue());
      Intent intent = new Intent(this.fragment.getActivity(), Mgr_Res_ImgInnerActivity.class);
      this.fragment.startActivity(intent);
    }
  }
}
