/*
 * Fetches one page of apps for a tab and hands the outcome to the fragment's popupLayout handler:
 * message 0 carrying the list on result code 0 with a list, otherwise message 1. It first asks b.a
 * with a key built from tab and page, and calls the request loader only when that gives null or a
 * non-zero code.
 */
package com.solsalix.amsuite;

import android.os.Message;
import android.support.v4.app.b;
import android.support.v4.app.k;

import com.solsalix.amsuite.data.AppListResult;
import com.solsalix.amsuite.data.TabAppListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads one page for a tab and posts the outcome to the fragment's popupLayout handler, holding the
 * fragment only weakly.
 */
final class LoadAppListTask implements Runnable {

    private int tabId;
    private int page;
    private int pageSize;
    /**
     * Weak so a pending task does not keep a discarded fragment alive; run exits quietly once the
     * fragment is cleared or has no activity.
     */
    private WeakReference fragmentRef;
    private TabAppListRequest loader;

    public LoadAppListTask(AppGameFragment4 adapter, AppGameFragment4 host, int tabId, int page,
                           int pageSize, TabAppListRequest loader) {
        this.tabId = tabId;
        this.page = page;
        this.pageSize = pageSize;
        this.loader = loader;
        this.fragmentRef = new WeakReference<AppGameFragment4>(host);
    }

    @Override
    public void run() {
        AppGameFragment4 fragment = (AppGameFragment4) fragmentRef.get();
        if (fragment != null) {
            k activity = fragment.getActivity();
            if (activity != null) {
                // Key format example: tab 3, page 2 gives "tabid3-2".
                AppListResult result = b.a(activity,
                        "tabid" + tabId + "-" + page);
                if (result == null || result.getResultCode() != 0) {
                    result = loader.getTabAppList(tabId, page, pageSize);
                }
                // If the loader also returns null, no message is sent, so the fragment receives
                // neither a list nor a failure notice.
                if (result != null) {
                    int code = result.getResultCode();
                    ArrayList results = result.getAppList();
                    if (code == 0 && results != null) {
                        if (fragment != null) {
                            Message msg = new Message();
                            msg.obj = results;
                            msg.what = 0;
                            fragment.popupLayout.sendMessage(msg);
                        }
                    } else if (fragment != null) {
                        // 加载失败
                        Message msg = new Message();
                        msg.what = 1;
                        fragment.popupLayout.sendMessage(msg);
                    }
                }
            }
        }
    }
}
