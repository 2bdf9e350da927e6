package com.solsalix.amsuite;

import android.content.Intent;
import android.view.View;

import com.solsalix.icp.R;

/**
 * Opens the inner image screen for the tapped group cell. Only the cover image view reacts to the
 * click.
 */
final class ImageClickListener
  implements View.OnClickListener
{
  private ImageFragment fragment;

  ImageClickListener(ImageFragment paramImageFragment)
  {
    this.fragment = paramImageFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == R.id.iv_imgTitle)
    {
      // The tag is the adapter position written in ImageGridAdapter.getView. It is copied to both
      // the fragment and the static loadingHint before the activity starts.
      this.fragment.imageCount = ((Integer)paramView.getTag()).intValue();
      ImageFragment.loadingHint.setCount(((Integer)paramView.getTag()).intValue());
      Intent localIntent = new Intent(this.fragment.getActivity(), Mgr_Res_ImgInnerActivity.class);
      this.fragment.startActivity(localIntent);
    }
  }
}
