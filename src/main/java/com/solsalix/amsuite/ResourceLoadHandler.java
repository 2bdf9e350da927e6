/*
 * Fills the image grid once the group scan finishes. A message with what 0 copies every group name
 * from imageGroups into imagePaths and publishes both to the shared AppContext instance held in
 * ImageFragment.loadingHint. It then hides the loading view and either attaches the adapter or
 * shows the empty text.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solsalix.amsuite.widget.AppContext;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

final class ResourceLoadHandler extends Handler
{
  private ImageFragment fragment;
  private final WeakReference fragmentRef;

  public ResourceLoadHandler(ImageFragment fragment, ImageFragment owner)
  {
    this.fragment = fragment;
    this.fragmentRef = new WeakReference(owner);
  }

  @Override
  public final void handleMessage(Message msg)
  {
    // Messages are ignored once the weakly held owner has been collected.
    ImageFragment owner = (ImageFragment)this.fragmentRef.get();
    if (owner != null)
    {
      switch (msg.what)
      {
      case 0:
        this.fragment.emptyText.setVisibility(View.INVISIBLE);
        Iterator iterator = this.fragment.imageGroups.entrySet().iterator();
        while (iterator.hasNext())
        {
          String str = (String)((Map.Entry)iterator.next()).getKey();
          // Names are appended to whatever imagePaths already holds, in the map's iteration order.
          this.fragment.imagePaths.add(str);
        }
        // loadingHint is assigned here before any adapter is attached, so ImageClickListener can
        // use it on the first click.
        ImageFragment.loadingHint = AppContext.getInstance();
        ImageFragment.loadingHint.setExtras(this.fragment.imageGroups);
        ImageFragment.loadingHint.setItems(this.fragment.imagePaths);
        this.fragment.loadingView.setVisibility(View.INVISIBLE);
        if (this.fragment.imagePaths.size() > 0)
        {
          owner.getImageAdapter().setItems(this.fragment.imagePaths);
          this.fragment.imageGrid.setAdapter(owner.getImageAdapter());
          owner.getImageAdapter().notifyDataSetChanged();
        }
        else
        {
          this.fragment.emptyText.setVisibility(View.VISIBLE);
        }
        break;
      default:
        break;
      }
    }
  }
}
