/*
 * Fetches a list of category strings through one CategoryRequest that is created lazily and reused
 * by every call, either synchronously or on a new thread whose result comes back through a
 * Handler. The worker reads mCateRequest, mHandler and mResponse from the outer object, so all
 * three are set before its thread starts.
 */
package com.solsalix.amsuite.data.acquire;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.net.CategoryRequest;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeCategoryAcquire {
    private WeakReference<Context> mContextRef;
    private CateHandler mHandler;
    private ICateResponse mResponse;
    private CategoryRequest mCateRequest;
    
    public interface ICateResponse {
        public void cateResponse(int requestType, int resultCode, List<String> cates);
    }
    public HomeCategoryAcquire(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }
    
    /**
     * Null until a first fetch runs while the context is still alive.
     */
    public CategoryRequest getRequest() {
        return mCateRequest;
    }
    
    public void getCategoryAsync(ICateResponse response) {
        Context context = mContextRef.get();
        if (context != null) {
            // Created once and kept, so concurrent calls share one request object and its
            // resultCode fields.
            if (mCateRequest == null) {
                mCateRequest = new CategoryRequest(context);
            }
            // Bound to the Looper of the thread making the first async call; that thread must have
            // one, and it receives every callback.
            if (mHandler == null) {
                mHandler = new CateHandler();
            }
            mResponse = response;
            CateRunnable cRunnable = new CateRunnable();
            Thread t = new Thread(cRunnable);
            t.start();
        }
    }
    public List<String> getCategory() {
        
        // Returns null, making no request, when the weakly held context has been collected.
        List<String> cates = null;
        Context context = mContextRef.get();
        if (context != null) {
            if (mCateRequest == null) {
                mCateRequest = new CategoryRequest(context);
            }
            cates = mCateRequest.getCategory();
        }
        return cates;
    }
    
    private class CateRunnable implements Runnable {

        @Override
        public void run() {
            List<String> cates = mCateRequest.getCategory();
            Message msg = new Message();
            msg.obj = cates;
            msg.arg1 = mCateRequest.resultCode;
            msg.arg2 = mCateRequest.resquestType;
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }
    
    private class CateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (mResponse != null) {
                    @SuppressWarnings("unchecked")
                    List<String> cates = (List<String>) msg.obj;
                    mResponse.cateResponse(msg.arg2, msg.arg1, cates);
                }
                break;

            default:
                super.handleMessage(msg);
                break;
            }
        }
    }
}
