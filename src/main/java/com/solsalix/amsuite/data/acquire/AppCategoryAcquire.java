/*
 * Looks up categories for a list of package names through AppCategoryRequest, either on the
 * caller's thread or on a new thread whose result is posted back through a Handler. The async path
 * stores the listener and the handler in fields that the worker and the handler read later. The
 * context is held weakly; once it is collected, both calls skip the request, and the sync one
 * returns null.
 */
package com.solsalix.amsuite.data.acquire;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solsalix.amsuite.shortcut.HomeCategory;
import com.solsalix.amsuite.net.AppCategoryRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * App category request for a single app or several apps
 * 
 */
public class AppCategoryAcquire {
    private WeakReference<Context> mContextRef;
    private AppCateHandler mHandler;
    private IAppCateResponse mResponse;
    public interface IAppCateResponse {
        public void appCateResponse(int requestType, int resultCode, List<HomeCategory> appcates);
    }
    public AppCategoryAcquire(Context context) {
        mContextRef = new WeakReference<Context>(context);
    }
    /**
     * Blocks the calling thread until the request returns.
     */
    public List<HomeCategory> getAppCategory(List<String> pkgs) {
        List<HomeCategory> appcates = null;
        Context context = mContextRef.get();
        if (context != null) {
            AppCategoryRequest request = new AppCategoryRequest(context);
            appcates = request.getAppCategory(pkgs);
        }
        return appcates;
    }
    
    public void getAppCategoryAsync(List<String> pkgs, IAppCateResponse response) {
        Context context = mContextRef.get();
        if (context != null) {
            AppCategoryRequest request = new AppCategoryRequest(context);
            // Handler() binds to the Looper of the thread that makes the first call, so that
            // thread must have a Looper, and every later callback runs on it.
            if (mHandler == null) {
                mHandler = new AppCateHandler();
            }
            // Replaced on each call, so a result still in flight from an earlier call is delivered
            // to this newer listener.
            mResponse = response;
            AppCateRunnable cRunnable = new AppCateRunnable(request, pkgs);
            Thread t = new Thread(cRunnable);
            t.start();
        }
    }
    
    
    private class AppCateRunnable implements Runnable {
        private AppCategoryRequest mRequest;
        private List<String> pkgs;
        public AppCateRunnable(AppCategoryRequest request, List<String> pkgs) {
            mRequest = request;
            this.pkgs = pkgs;
        }

        @Override
        public void run() {
            List<HomeCategory> hcs = mRequest.getAppCategory(pkgs);
            Message msg = new Message();
            msg.obj = hcs;
            // resultCode and resquestType are read only after the request returns and travel in
            // arg1 and arg2; the handler passes them back in the order requestType, resultCode.
            msg.arg1 = mRequest.resultCode;
            msg.arg2 = mRequest.resquestType;
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }
    
    private class AppCateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                if (mResponse != null) {
                    @SuppressWarnings("unchecked")
                    List<HomeCategory> appcates = (List<HomeCategory>) msg.obj;
                    mResponse.appCateResponse(msg.arg2, msg.arg1, appcates);
                }
                break;

            default:
                super.handleMessage(msg);
                break;
            }
        }
    }
}
