package com.solsalix.amsuite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class ImageItemClickListener
  implements AdapterView.OnItemClickListener
{
  private Mgr_Res_ImgInnerActivity activity;

  ImageItemClickListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
    activity = mgr_res_imginner;
  }

  public final void onItemClick(AdapterView adapterview, View view, int position, long id)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append((String)activity.currentImages.get(position)).toString()), "image/*");
    // Request code 1 is what the result callback receives for this launch.
    activity.startActivityForResult(intent, 1);
  }
}
