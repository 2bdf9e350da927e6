/*
 * Caches one grid cell's thumbnail, checkbox and surface view for reuse.
 */
package com.solsalix.amsuite;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

final class ImageViewHolder2 {
  CheckBox checkBox;

  ImageView image;

  View surface;
}
