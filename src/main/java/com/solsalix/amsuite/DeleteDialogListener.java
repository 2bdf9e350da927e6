/*
 * Answers the delete confirmation for the image grid. The positive button deletes each checked
 * image from storage and from the media index, refreshes the grid and leaves selection mode. The
 * negative button only shows the cancellation toast.
 */
package com.solsalix.amsuite;

import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class DeleteDialogListener
  implements DialogInterface.OnClickListener
{
  private Mgr_Res_ImgInnerActivity activity;

  DeleteDialogListener(Mgr_Res_ImgInnerActivity mgr_res_imginner)
  {
    activity = mgr_res_imginner;
  }

  public final void onClick(DialogInterface dialoginterface, int i)
  {
    // i is the DialogInterface button constant: -1 positive, -2 negative, -3 neutral; neutral and
    // any other value return without a toast.
    switch (i)
    {
    case -3:
    default:
      return;
    case -1:
      List deleted = new ArrayList();
      // Walks every holder the grid adapter has created; each checkbox tag holds the grid position
      // set in getView, which indexes currentImages.
      for (int k = 0; k < activity.items.size(); k++) {
        CheckBox box = ((ImageViewHolder2) activity.items.get(k)).checkBox;
        if (box.isChecked()) {
          String path = (String) activity.currentImages.get(((Integer) box.getTag()).intValue());
          new File(path).getAbsoluteFile().delete();
          // Finds media rows whose DATA column equals the path and deletes each by id, so the
          // media index no longer lists the file.
          Cursor row = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[] { "_id" }, MediaStore.MediaColumns.DATA + "=?", new String[] { path }, null);
          while (row.moveToNext()) {
            activity.getContentResolver().delete(ContentUris.withAppendedId(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(0)), null, null);
          }
          row.close();
          // Paths are collected and removed after the loop, because removing inside it would shift
          // the positions the remaining checkbox tags point to.
          deleted.add(path);
        }
      }
      activity.currentImages.removeAll(deleted);
      activity.imageAdapter.notifyDataSetChanged();
      Toast.makeText(activity.getApplicationContext(), "已删除", Toast.LENGTH_LONG).show(); // abre toast con mensaje dialoginterface eliminado
      activity.setSelectionMode(-1, 4, activity.normalMode, false, false);
      return;
    // Falls out of the switch to the cancellation toast below.
    case -2:
    }
    Toast.makeText(activity.getApplicationContext(), "已取消", Toast.LENGTH_LONG).show(); // abre toast con mensaje dialoginterface cancelado
  }
}
