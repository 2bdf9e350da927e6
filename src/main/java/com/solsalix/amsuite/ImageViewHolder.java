/*
 * Keeps a grid cell's image and title views for reuse when the cell is rebound.
 */
package com.solsalix.amsuite;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageViewHolder
{
  ImageView image;
  TextView title;

  ImageViewHolder(ImageFragment fragment)
  {
  }
}
