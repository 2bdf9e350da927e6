/*
 * Gets the image group map and stores it in imageGroups, scanning first when
 * FileUtil.getValuesByKey() is empty. It then sends a what-0 message to scanListener, the case
 * ResourceLoadHandler handles; both branches send the same message.
 */
package com.solsalix.amsuite;

import android.os.Message;

import com.solsalix.amsuite.log.FileUtil;

final class ResourceLoadTask
  implements Runnable
{
  private ImageFragment fragment;

  ResourceLoadTask(ImageFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    Message msg = this.fragment.scanListener.obtainMessage();
    msg.what = 0;
    if (FileUtil.getValuesByKey().size() > 0)
    {
      this.fragment.imageGroups = FileUtil.getValuesByKey();
      this.fragment.scanListener.sendMessage(msg);
    }
    else
    {
      ImageFragment.loadImagePaths(this.fragment);
      this.fragment.imageGroups = FileUtil.getValuesByKey();
      this.fragment.scanListener.sendMessage(msg);
    }
  }
}
