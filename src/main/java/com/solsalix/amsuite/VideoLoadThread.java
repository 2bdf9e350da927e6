/*
 * Loads the video list off the main thread and posts message code 1 to the fragment's handler.
 */
package com.solsalix.amsuite;

import android.os.Message;

final class VideoLoadThread extends Thread {
    
    private VideoListFragment fragment;     
  
    VideoLoadThread(VideoListFragment inf) {
        this.fragment = inf;
   }
    
    public final void run() {
        super.run();
        Message message = fragment.handler.obtainMessage();
        message.what = 1;
        // The result is stored before the message is sent, so the handler reads the current value.
        fragment.loaded = fragment.loadVideos();
        fragment.handler.sendMessage(message);
    }
}
