/*
 * Loads the apps of one folder from HomeCateData on a background thread and hands the cursor to a
 * listener on the thread that built the loader. The folder id, listener and handler are fixed in
 * the constructor, so each startAsyncContentLoder call starts another thread and yields another
 * callback for the same folder.
 */
package com.solsalix.amsuite.data.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.data.HomeCateData;

import java.lang.ref.WeakReference;

/**
 *get the content of the folder
 */
public class FolderContentLoader {
    private WeakReference<Context> mContextRef;
    private ResponseHandler mHandler;
    private IContentLoaderResponse mResponse;
    private long mFolderId;
    /**
     * Handler() binds to this thread's Looper, so the constructor must run on a thread that has
     * one.
     */
    public FolderContentLoader(Context context, long folderId, IContentLoaderResponse response) {
        mContextRef = new WeakReference<Context>(context);
        mFolderId = folderId;
        mHandler = new ResponseHandler();
        mResponse = response;
    }
    
    public void startAsyncContentLoder() {
        ContentRunnable cRunnable = new ContentRunnable();
        Thread t = new Thread(cRunnable);
        t.start();
    }
    
    private Cursor getContentCursor() {
        Cursor cursor = null;
        Context context = mContextRef.get();
        if (context != null) {
            HomeCateData data = new HomeCateData();
            // The cursor is opened here on the worker thread; the listener that receives it owns
            // closing it.
            cursor = data.getAppsByFolderId(context, mFolderId);
        }
        return cursor;
    }
    
    private class ContentRunnable implements Runnable {

        @Override
        public void run() {
            Cursor cursor = getContentCursor();
            Message msg = new Message();
            msg.what = 0;
            msg.obj = cursor;
            mHandler.sendMessage(msg);
        }
        
    }
    
    private class ResponseHandler extends Handler {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                // Null when the context was collected before the worker ran, so ContentResponse
                // must accept null.
                Cursor cursor = (Cursor)msg.obj;
                if (mResponse != null) {
                    mResponse.ContentResponse(cursor);
                }
                break;

            default:
                super.handleMessage(msg);
                break;
            }
        }
    }
    
    public interface IContentLoaderResponse {
        /**
         * load the folder content,callback
         * @param c
         */
        public void ContentResponse(Cursor c);
    }
}
