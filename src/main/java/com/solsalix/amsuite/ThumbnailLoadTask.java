/*
 * Builds one row's thumbnail off the main thread. It finds the MediaStore video whose DATA column
 * equals the given file path, takes its _ID, and fetches the micro thumbnail decoded as RGB_565.
 * On the main thread the result goes to the fragment's cache, and it is shown only if the row's
 * image view is still tagged with the position this task was started for.
 */
package com.solsalix.amsuite;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;

final class ThumbnailLoadTask extends AsyncTask {     
     
    private DetailViews holder;     
    private VideoListFragment fragment;     
    private int position;     
     
    public ThumbnailLoadTask(VideoListFragment fragment, DetailViews holder, int position){     
            super();     
            this.fragment = fragment;     
            this.position = position;     
            this.holder = holder;     
    }     
     
     
    protected final Object doInBackground(Object[] params)
    {     
    	// The adapter calls execute with a String[], so the varargs array really is a String[] and
    	// this cast holds.
    	String[] thumbnailUrl = (String[])params;
        Bitmap thumbnailBitmap = null;    
        Context context = fragment.context;     
        String path1 = thumbnailUrl[0];            
        BitmapFactory.Options options1 = new BitmapFactory.Options();     
        options1.inDither = false;  
        ContentResolver resolver1 = context.getContentResolver();     
        options1.inPreferredConfig = Bitmap.Config.RGB_565;     
        String where1 = MediaStore.Video.Media.DATA + " = ?";     
        String[] whereArgs1 = new String[] { String.valueOf(path1) };     
        String[] projection3 = new String[] {     
                        MediaStore.Video.Media._ID      
        };     
        // Only the _ID column is fetched; the selection matches the full file path exactly.
        Cursor cursor1 = resolver1.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection3, where1, whereArgs1, null);     
        // If the path is null, there is no cursor, or there are no matching rows, no thumbnail is
        // fetched and the method returns null.
        if(path1 != null && cursor1 != null && cursor1.getCount() != 0){       
            cursor1.moveToFirst();     
            String id1 = cursor1.getString(cursor1.getColumnIndex(MediaStore.Video.Media._ID));       
            if(id1 != null){     
                cursor1.close();     
                long vid1 = Long.parseLong(id1);     
                thumbnailBitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver1, vid1,     
                MediaStore.Video.Thumbnails.MICRO_KIND, options1);     
            }            
        }     
        // The cursor is already closed when an id was found, so it is closed here only on the
        // other paths.
        if (cursor1 != null && !cursor1.isClosed()) {     
            cursor1.close();     
        }     
       return thumbnailBitmap;     
     }     
     
         
   protected final void onPostExecute(Object result) {
	   Bitmap breslut = (Bitmap) result;
        super.onPostExecute(breslut);     
        if(breslut != null){     
                fragment.thumbnailCache.a(position,breslut);     
                // Rows are reused for other positions as the list scrolls. If this row was
                // retagged, say from 3 to 12, a late bitmap for 3 is cached but not drawn into the
                // row now showing 12.
                if(((Integer)holder.logoView.getTag()).intValue() == position){     
                        holder.logoView.setImageBitmap(breslut);     
                        holder.logoView.setPadding(10, 0, 0, 0);     
                }     
        }     
    }     
}
