/*
 * Keeps decoded thumbnails keyed by list position, with the limit given to the constructor passed
 * to the superclass. The a hook recycles the old bitmap only when its evicted flag is set, and b
 * reports each bitmap's size in bytes.
 */
package com.solsalix.amsuite;

import android.graphics.Bitmap;
import android.support.v4.c.e;

final class ThumbnailCache extends e {     
    
	private VideoListFragment fragment;
    
    ThumbnailCache(VideoListFragment inf, int maxSize) {     
        super(maxSize);     
        this.fragment = inf;     
    }     
   
    @Override
    protected final void a(boolean evicted, Object key, Object oldValue, Object newVlue) {     
        Integer position = (Integer)key;     
        Bitmap thumbnail = (Bitmap)oldValue;     
        // This is the same lock that getThumbnail holds, so recycling here and the fragment's
        // lookup never overlap. The adapter still checks isRecycled on what it gets back.
        fragment.lock.lock();     
        if (evicted) {    
            thumbnail.recycle();    
            b(position);    
            System.out.println("----------正在回收-----------");    
        }     
        fragment.lock.unlock();     
    }     
    
    @Override
    protected final int b(Object key, Object value) {     
        Bitmap bitmap = (Bitmap)value;     
        // The size is bytes per row times rows. For example, 192 bytes per row and a height of 96
        // give 192 × 96 = 18432.
        return bitmap.getRowBytes() * bitmap.getHeight();     
       }     
   }
