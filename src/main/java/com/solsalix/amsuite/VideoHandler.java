/*
 * Applies the result of the background video load on the main thread. The handler holds the
 * fragment only weakly, so a message that arrives after the fragment is gone does nothing. Any
 * message hides the spinner; only code 1 then shows either the list or the empty-state text.
 */
package com.solsalix.amsuite;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class VideoHandler extends Handler {     
    private WeakReference fragmentRef;     
     
    public VideoHandler(VideoListFragment fragment){     
        fragmentRef = new WeakReference<VideoListFragment>(fragment);     
    }     
    
    public final void handleMessage(Message msg) {     
        super.handleMessage(msg);     
        VideoListFragment fragment = (VideoListFragment)fragmentRef.get();     
        if (fragment != null) {     
            fragment.loadingLayout.setVisibility(View.INVISIBLE);     
            switch (msg.what) {     
            case 1:     
                fragment.emptyText.setVisibility(View.INVISIBLE);     
                // VideoLoadThread writes loaded before it sends code 1. The default of true is
                // always replaced by then.
                if (fragment.loaded) {     
                    fragment.getAdapter().setVideos(fragment.getVideos());     
                    // The adapter gets its list before it is attached, because getCount reads that
                    // list.
                    fragment.listView.setAdapter(fragment.getAdapter());     
                    fragment.listView.setVisibility(View.VISIBLE);     
                } else {     
                    fragment.emptyText.setVisibility(View.VISIBLE);     
                }     
                break;     
            default:     
                break;     
            }     
        }     
    }     
}
